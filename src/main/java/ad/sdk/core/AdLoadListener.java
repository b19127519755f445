package ad.sdk.core;

/**
 * Hears a load of ad data from a network.
 */
public interface AdLoadListener {
    void onAdLoaded(AdData adData);

    void onAdError(int errorCode, String message);
}
