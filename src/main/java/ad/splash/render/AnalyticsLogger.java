package ad.splash.render;

import java.util.Map;

/**
 * The app's log of named events with their parameters.
 */
public class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";

    public static void logEvent(String eventName, Map<String, String> params) {
        LogHelper.log(TAG, params == null ? eventName : eventName + " " + params);
    }
}
