package ad.splash.render;

/**
 * One load of an ad position from one network's slot.
 */
public class AdRequest {
    public final String adName;
    public final String advertiser;
    public final String slotId;

    public AdRequest(String adName, String advertiser, String slotId) {
        this.adName = adName;
        this.advertiser = advertiser;
        this.slotId = slotId;
    }
}
