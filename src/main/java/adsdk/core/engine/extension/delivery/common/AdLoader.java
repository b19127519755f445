package adsdk.core.engine.extension.delivery.common;

import ad.splash.render.BaseAdAdapter;
import bidding.service.yield.hub.events.AdSlot;
import bidding.service.yield.hub.events.BidListener;

/**
 * One auction entry's loader: the network adapter that loads it and the auction's listener that
 * hears the result. biddingFinished is set once the auction is decided.
 */
public class AdLoader {
    public final BaseAdAdapter adapter;
    public final BidListener listener;
    public AdSlot slot;
    public boolean biddingFinished;

    public AdLoader(BaseAdAdapter adapter, BidListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
