package adsdk.core.engine.extension.delivery.common;

import android.app.Activity;

import com.drarorix.business.sf.entity.SfNetworkInfo;

import java.util.Map;

/**
 * Starts one entry's load: its adapter reports to the auction's listener, and bids with the
 * network's own price when the slot is a bidding one (bidType 1).
 */
public class AdLoadTask implements Runnable {
    private final AdLoader loader;
    private final SfNetworkInfo networkInfo;
    private final Map<String, Object> params;
    private final Activity activity;

    public AdLoadTask(AdLoader loader, SfNetworkInfo networkInfo, Map<String, Object> params, Activity activity) {
        this.loader = loader;
        this.networkInfo = networkInfo;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (loader.biddingFinished) {
            return;
        }
        loader.adapter.networkInfo = networkInfo;
        loader.adapter.bidListener = loader.listener;
        loader.adapter.bidding = loader.slot instanceof AdSlotConfig && ((AdSlotConfig) loader.slot).bidType == 1;
        loader.adapter.load(activity, params, networkInfo);
    }
}
