package ad.splash.render;

/**
 * Logs the steps of one ad request (load, suc) with its network id.
 */
public class AdEventLogger {
    public static void log(String requestId, String event, String networkId) {
        LogHelper.log("AdEvent", requestId + " " + event + " " + networkId);
    }
}
