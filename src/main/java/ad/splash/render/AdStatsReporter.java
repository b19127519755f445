/*
 * Logs an "ad_filter" analytics event naming the advertiser, the network's slot id and the matched
 * filter word. It logs only for a non-null filter entity whose needFilter is set.
 */
package ad.splash.render;

import com.drarorix.business.entity.AdLogFilterEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ads that the filter words stopped.
 */
public class AdStatsReporter {
    public static void reportFilter(String advertise, String networkId, AdLogFilterEntity filter) {
        if (filter == null || !filter.needFilter) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("advertise", advertise);
        params.put("codeId", networkId);
        params.put("word", filter.filter_key_guolv);
        AnalyticsLogger.logEvent("ad_filter", params);
    }
}
