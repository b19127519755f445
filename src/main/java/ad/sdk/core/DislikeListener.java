package ad.sdk.core;

/**
 * Hears the user's "not interested" on an ad.
 */
public interface DislikeListener {
    void onDislikeClick();
}
