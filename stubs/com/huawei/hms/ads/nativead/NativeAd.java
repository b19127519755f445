package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Huawei ad SDK's native ad: one image ad built from its ad id, no video. Its
 * impression and clicks go to the loader's listener once a NativeView shows it.
 */
public class NativeAd {
    private final Context context;
    private final String adId;
    final NativeAdLoader.Listener listener;
    boolean destroyed;

    NativeAd(Context context, String adId, NativeAdLoader.Listener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator();
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Uri.parse(AdStandIn.imageUrl(context)),
                AdStandIn.IMAGE_WIDTH, AdStandIn.IMAGE_HEIGHT));
    }

    public Image getIcon() {
        return new Image(Uri.parse(AdStandIn.imageUrl(context)), AdStandIn.IMAGE_HEIGHT, AdStandIn.IMAGE_HEIGHT);
    }

    public String getTitle() {
        return AdStandIn.title(adId);
    }

    public String getDescription() {
        return AdStandIn.description(adId);
    }

    public String getAdSource() {
        return "Huawei";
    }

    /** The stand-in has no video content. */
    public Object getMediaContent() {
        return null;
    }

    public int getECPM() {
        return AdStandIn.ecpm(adId);
    }

    public void destroy() {
        destroyed = true;
    }
}
