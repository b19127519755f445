package ad.splash.render;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The bid prices (fen) the networks gave per position; a loss is reported once for a bid that was
 * recorded.
 */
public class BidPriceRecorder {
    private static final Map<String, Integer> PRICES = new HashMap<>();

    private static String key(String adPosition, String advertise, String networkId) {
        return adPosition + "|" + advertise + "|" + networkId;
    }

    public static synchronized void recordBidPrice(String adPosition, String requestId, String advertise,
                                                   String networkId, int price, boolean isBidding) {
        if (isBidding) {
            PRICES.put(key(adPosition, advertise, networkId), price);
        }
        AdEventLogger.log(requestId, "bid " + price, networkId);
    }

    /**
     * first: whether a loss report is due for the bid (a recorded, not yet reported bid);
     * second: the price it bid, or -1.
     */
    public static synchronized Pair<Boolean, Integer> checkLossReport(String adPosition, String advertise, String networkId) {
        Integer price = PRICES.remove(key(adPosition, advertise, networkId));
        return new Pair<>(price != null, price == null ? -1 : price);
    }
}
