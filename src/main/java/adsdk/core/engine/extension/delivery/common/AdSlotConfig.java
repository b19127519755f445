package adsdk.core.engine.extension.delivery.common;

import bidding.service.yield.hub.events.AdSlot;

/**
 * An auction entry as the slot's config gives it: bidType 1 bids with the network's own price,
 * any other value stands at its configured price (yuan).
 */
public class AdSlotConfig implements AdSlot {
    public int bidType;
    public String adId;
    public double price;

    public AdSlotConfig(int bidType, String adId, double price) {
        this.bidType = bidType;
        this.adId = adId;
        this.price = price;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public double getPrice() {
        return price;
    }
}
