package bidding.service.yield.hub.events;

/**
 * The end of an auction: the winner, or a failure code and message.
 */
public interface BidCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
