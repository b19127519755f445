package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's native ad: one image ad built from its slot id, no video and no
 * app download. Bound to a container, it reports its show once the container is on a window, and
 * a click on any of its click views.
 */
public class NativeUnifiedADData {
    private final Context context;
    private final String posId;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(Context context, String posId) {
        this.context = context.getApplicationContext();
        this.posId = posId;
    }

    public String getTitle() {
        return AdStandIn.title(posId);
    }

    public String getDesc() {
        return AdStandIn.description(posId);
    }

    public String getIconUrl() {
        return AdStandIn.imageUrl(context);
    }

    public String getImgUrl() {
        return AdStandIn.imageUrl(context);
    }

    public int getPictureWidth() {
        return AdStandIn.IMAGE_WIDTH;
    }

    public int getPictureHeight() {
        return AdStandIn.IMAGE_HEIGHT;
    }

    /** 1: one large image. */
    public int getAdPatternType() {
        return 1;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             FrameLayout.LayoutParams dislikeParams, List<View> clickViews) {
        AdStandIn.onClick(clickViews, () -> {
            if (listener != null && !destroyed) {
                listener.onADClicked();
            }
        });
        AdStandIn.onShown(container, () -> {
            if (listener != null && !destroyed) {
                listener.onADExposed();
            }
        });
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView imageView : imageViews) {
            imageView.setImageURI(android.net.Uri.parse(getImgUrl()));
        }
    }

    /** The stand-in has no video; the media view stays empty. */
    public void bindMediaView(MediaView mediaView, VideoOption option, Object mediaListener) {
    }

    public void destroy() {
        destroyed = true;
    }
}
