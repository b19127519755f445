package bidding.service.yield.hub.events;

/**
 * Told by the auction that its bid lost: the winner's platform code and the winning price in fen.
 */
public interface BidLossNotifier {
    void onLoss(int lossReason, double price);
}
