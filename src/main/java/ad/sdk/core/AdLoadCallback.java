package ad.sdk.core;

/**
 * The result of a load that the caller can use: the ad data, or why there is none.
 */
public interface AdLoadCallback {
    void onSuccess(AdData adData);

    void onFail(int errorCode, String message);
}
