package com.huawei.hms.ads.nativead;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the Huawei ad SDK's native loader: answers with one plain ad built from the ad id,
 * or with no fill when the stand-in setting says so (see standin.AdStandIn). The listener also
 * hears the ad's impression and clicks.
 */
public class NativeAdLoader {
    private final Context context;
    private final String adId;
    private final Listener listener;

    public interface Listener {
        void onNativeAdLoaded(NativeAd ad);

        void onAdFailed(int errorCode);

        void onAdImpression();

        void onAdClicked();
    }

    public NativeAdLoader(Context context, String adId, Listener listener) {
        this.context = context.getApplicationContext();
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(adId)) {
                listener.onAdFailed(AdStandIn.NO_FILL_CODE);
            } else {
                listener.onNativeAdLoaded(new NativeAd(context, adId, listener));
            }
        });
    }
}
