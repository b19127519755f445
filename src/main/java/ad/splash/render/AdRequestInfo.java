package ad.splash.render;

/**
 * Which position a load is for and the id of the request.
 */
public class AdRequestInfo {
    public String adPosition = "";
    public String requestId = "";
}
