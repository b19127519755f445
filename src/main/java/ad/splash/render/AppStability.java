package ad.splash.render;

import com.lanlelin.stability.AppStabilityCallback;

/**
 * The stability settings of the app: its config, which names the crash and freeze records, and the
 * app's callback for toasts and images.
 */
public class AppStability {

    private static volatile StabilityConfig config;
    private static volatile AppStabilityCallback callback;

    public static void init(StabilityConfig stabilityConfig) {
        config = stabilityConfig;
    }

    public static void setCallback(AppStabilityCallback stabilityCallback) {
        callback = stabilityCallback;
    }

    /**
     * The heading of a record: app name and business type once init has run, else "".
     */
    static String describe() {
        StabilityConfig current = config;
        return current == null ? "" : current.getAppName() + " (" + current.getBusinessType() + ")";
    }
}
