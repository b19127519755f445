package ad.callback;

import bidding.service.yield.hub.events.BidLossNotifier;

/**
 * A network adapter's loss notice: the auction's BidLossNotifier (onLoss(reason, winning price))
 * under the name the adapters use.
 */
public interface LossCallback extends BidLossNotifier {
}
