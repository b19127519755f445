package com.kwad.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Kuaishou ad SDK's loader: answers a native request with one plain ad built from
 * the position id, or with no fill when the stand-in setting says so (see standin.AdStandIn).
 */
public class KsLoadManager {
    private final Context context;

    public KsLoadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public void loadNativeAd(final String posId, final NativeAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(posId)) {
                listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE);
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(context, posId)));
            }
        });
    }
}
