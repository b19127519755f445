/*
 * Keeps a running revenue total for each ad position in the default MMKV store and logs each
 * amount added.
 */
package ad.splash.render;

import com.drarorix.business.helper.BusMMKVHelper;

/**
 * Adds up the revenue (fen) of the ads won per position.
 */
public class RevenueRecorder {
    static final String KEY_PREFIX = "bus_revenue_";

    public static void record(String adPosition, String advertise, String networkId, double revenue) {
        String key = KEY_PREFIX + adPosition;
        // A position never recorded before starts from 0. For example, a first 1.5 stores 1.5
        // under "bus_revenue_" plus the position, and a second 1.5 makes it 3.0.
        double total = BusMMKVHelper.getDefaultMMKV().decodeDouble(key, 0) + revenue;
        BusMMKVHelper.getDefaultMMKV().encode(key, total);
        AdEventLogger.log(adPosition, "revenue " + revenue + " " + advertise, networkId);
    }
}
