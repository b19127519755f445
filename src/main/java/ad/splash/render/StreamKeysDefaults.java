package ad.splash.render;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

/**
 * Default implementation of MediaPeriod.getStreamKeys(List): returns an empty list.
 */
public final class StreamKeysDefaults {
    /**
     * Both arguments are ignored. The result is always the shared immutable empty list, so callers
     * must not add to it.
     */
    public static List getStreamKeys(MediaPeriod mediaPeriod, List list) {
        return Collections.emptyList();
    }
}
