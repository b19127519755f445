/*
 * Supplies one fixed DrmSessionManager for every media item. get ignores its MediaItem argument
 * and returns the instance given to the constructor, which is also exposed as a public final
 * field.
 */
package ad.splash.render;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

public final class HlsDrmSessionProvider implements DrmSessionManagerProvider {
    public final DrmSessionManager drmSessionManager;

    public HlsDrmSessionProvider(DrmSessionManager drmSessionManager) {
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        return this.drmSessionManager;
    }
}
