package ad.splash.render;

import android.content.Context;

import com.heytap.msp.ipc.a.m;

import java.util.List;

/**
 * Default bodies for the interface methods: each hands back the fallback value it was given.
 */
public final class NativeAdDefaults {

    /**
     * The host and context are ignored, so the caller always gets back the fallback it passed.
     */
    public static AdSetting defaultValue(m host, Context context, AdSetting setting) {
        return setting;
    }

    public static List defaultList(m host, Context context, List list) {
        return list;
    }
}
