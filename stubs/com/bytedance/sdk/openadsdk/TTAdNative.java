package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the CSJ (bytedance) ad SDK's loader: answers a feed request with one plain ad built
 * from the code id, or with no fill when the stand-in setting says so (see standin.AdStandIn).
 */
public class TTAdNative {
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context.getApplicationContext();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public void loadFeedAd(final String codeId, final FeedAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(codeId)) {
                listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE);
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, codeId)));
            }
        });
    }
}
