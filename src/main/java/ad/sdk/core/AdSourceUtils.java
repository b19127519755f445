package ad.sdk.core;

import android.text.TextUtils;

import java.util.List;

/**
 * Shared state and helpers of the self-rendered ads.
 */
public class AdSourceUtils {

    /** True while a self-rendered interstitial dialog is on screen. */
    public static volatile boolean dialogShowing;

    public static String getFirstUrl(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }
}
