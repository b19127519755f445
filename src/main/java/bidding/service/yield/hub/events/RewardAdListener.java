package bidding.service.yield.hub.events;

/**
 * What a reward ad reports while it is shown.
 */
public interface RewardAdListener {
    void onAdShow();

    void onAdClick();

    void onReward();

    void onAdClose();
}
