/*
 * Logs one "ad_request" analytics event per slot request, with the slot id, ad name and whether it
 * came from cache, all as strings.
 */
package ad.splash.render;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs each request of a feed ad slot.
 */
public class AdRequestRecorder {
    public static void record(String adId, String adName, boolean fromCache) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", String.valueOf(adId));
        params.put("adName", adName);
        params.put("cache", String.valueOf(fromCache));
        AnalyticsLogger.logEvent("ad_request", params);
    }
}
