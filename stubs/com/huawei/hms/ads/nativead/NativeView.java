package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Huawei ad SDK's native view: a frame that keeps the views it is given. Once the
 * ad is set, a click on itself or on its icon, image or media view reports a click, and being on a
 * window reports the impression.
 */
public class NativeView extends FrameLayout {
    private View iconView, adSourceView, imageView;
    private MediaView mediaView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        List<View> views = new ArrayList<>();
        views.add(this);
        views.add(iconView);
        views.add(imageView);
        views.add(mediaView);
        AdStandIn.onClick(views, () -> {
            if (!ad.destroyed) {
                ad.listener.onAdClicked();
            }
        });
        AdStandIn.onShown(this, () -> {
            if (!ad.destroyed) {
                ad.listener.onAdImpression();
            }
        });
    }

    /** The stand-in ads are no app downloads, so no download button is taken. */
    public boolean register(View appDownloadButton) {
        return false;
    }
}
