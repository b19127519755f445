package bidding.service.yield.hub.events;

/**
 * What an auction hears of each entry's load: its price in fen with the revenue share rate, or its
 * failure.
 */
public interface BidListener {
    void onBidSuccess(String adId, double price, double bidRate, BidLossNotifier bidder);

    void onBidFailure(String adId, int errorCode, String errorMsg);
}
