package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Baidu ad SDK's native loader: answers with one plain ad built from the place id,
 * or with no fill when the stand-in setting says so (see standin.AdStandIn).
 */
public class BaiduNativeManager {
    private final Context context;
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context.getApplicationContext();
        this.placeId = placeId;
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);
    }

    public void loadFeedAd(final FeedAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(placeId)) {
                listener.onNativeFail(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE);
            } else {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(context, placeId)));
            }
        });
    }
}
