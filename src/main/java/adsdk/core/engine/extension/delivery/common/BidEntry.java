/*
 * Holds one auction entry's loader, network info and slot together with a bidding flag, all fixed
 * once constructed.
 */
package adsdk.core.engine.extension.delivery.common;

import com.drarorix.business.sf.entity.SfNetworkInfo;

import bidding.service.yield.hub.events.AdSlot;

/**
 * An entry registered with the auction.
 */
public class BidEntry {
    public final AdLoader loader;
    public final SfNetworkInfo networkInfo;
    public final AdSlot slot;
    /**
     * The caller sets this flag; nothing here derives it from the slot.
     */
    public final boolean isBidding;

    public BidEntry(AdLoader loader, SfNetworkInfo networkInfo, AdSlot slot, boolean isBidding) {
        this.loader = loader;
        this.networkInfo = networkInfo;
        this.slot = slot;
        this.isBidding = isBidding;
    }
}
