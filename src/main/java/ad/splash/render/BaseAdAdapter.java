package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.sf.entity.SfNetworkInfo;

import java.util.Map;

import ad.callback.LossCallback;
import bidding.service.yield.hub.events.BidListener;

/**
 * One network's splash ad in a load: it loads (load), reports the result to the listener that
 * started it (an auction's, or a direct load's), and once chosen shows (show) and reports show,
 * click, skip and end to the splash's callback. Prices go to the listener in fen.
 */
public abstract class BaseAdAdapter {
    public SfNetworkInfo networkInfo;
    /** Hears the load result; set before load. */
    public BidListener bidListener;
    /** True when the entry bids with the network's own price. */
    public boolean bidding;
    /** Hears show, click, skip and end once shown; set before show. */
    public IBusSplashCallback showCallback;
    /** The winning bid's details, kept from onBidSuccess. */
    public Map<String, Object> bidInfo;

    public abstract void load(Context context, Map<String, Object> transferData, SfNetworkInfo networkInfo);

    public abstract void destroy();

    public abstract Map<String, Object> getExtraInfo();

    public abstract boolean isReady();

    public abstract void show(Activity activity, ViewGroup container);

    public boolean isBidding() {
        return bidding;
    }

    private String networkId() {
        return networkInfo != null ? networkInfo.getNetworkId() : "";
    }

    private double rate() {
        return networkInfo != null ? networkInfo.getZxrRatio() : 1;
    }

    public void onLoadFailed(int code, String message) {
        if (bidListener != null) {
            bidListener.onBidFailure(networkId(), code, message);
        }
    }

    /** A bid with the network's own price (fen). */
    public void onBidSuccess(Map<String, Object> bidInfo, int price, LossCallback lossCallback) {
        this.bidInfo = bidInfo;
        if (bidListener != null) {
            bidListener.onBidSuccess(networkId(), price, rate(), lossCallback);
        }
    }

    /** A load at the configured price (yuan). */
    public void onLoadSuccess(double price, LossCallback lossCallback) {
        if (bidListener != null) {
            bidListener.onBidSuccess(networkId(), price * 100, rate(), lossCallback);
        }
    }

    public void onAdShown() {
        if (showCallback != null) {
            showCallback.onAdShow();
        }
    }

    public void onAdClicked() {
        if (showCallback != null) {
            showCallback.onAdClick();
        }
    }

    /** Skipped, or closed before its end. */
    public void onAdDismissed() {
        if (showCallback != null) {
            showCallback.onSkipClick();
        }
    }

    /** Played to its end. */
    public void onAdFinished() {
        if (showCallback != null) {
            showCallback.onCountDownOver();
        }
    }
}
