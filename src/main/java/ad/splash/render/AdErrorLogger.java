package ad.splash.render;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs an ad failure as an event named by its first argument, with the code, the message and the
 * ad it concerns.
 */
public class AdErrorLogger {

    public static void logError(String event, String code, String message, String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        params.put("detail", detail);
        AnalyticsLogger.logEvent(event, params);
    }

    /** A failure with a numeric code, e.g. an ad network's. */
    public static void logError(String event, int code, String message, String detail) {
        logError(event, String.valueOf(code), message, detail);
    }
}
