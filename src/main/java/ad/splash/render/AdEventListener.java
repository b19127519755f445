package ad.splash.render;

import com.drarorix.business.entity.ClickExtra;

/**
 * What an express ad reports to its loader: close, show, click and price. The show fills in the
 * advertiser and price it showed with, a click its click info.
 */
public abstract class AdEventListener {
    public ClickExtra clickExtra;
    public String advertise;
    public double price;

    public abstract void onClickAdClose(String source);

    public abstract void onAdShow(String source, int type, String slotId);

    public abstract void onAdClick(String source, String slotId);

    public abstract void reportEcpm(long ecpm);
}
