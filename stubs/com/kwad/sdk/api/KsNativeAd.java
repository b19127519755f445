package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for the Kuaishou ad SDK's native ad: one image ad built from its position id, no video
 * and no app download. Registered on a container, it reports its show once the container is on a
 * window, and a click on any click view.
 */
public class KsNativeAd {
    private final Context context;
    private final String posId;
    private int bidEcpm;

    KsNativeAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    /** 2: a landing page, not an app download. */
    public int getInteractionType() {
        return 2;
    }

    public String getAppName() {
        return "";
    }

    public String getProductName() {
        return AdStandIn.title(posId);
    }

    /** 2: images. */
    public int getMaterialType() {
        return 2;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(AdStandIn.IMAGE_WIDTH, AdStandIn.IMAGE_HEIGHT,
                AdStandIn.imageUrl(context)));
    }

    public String getAdDescription() {
        return AdStandIn.description(posId);
    }

    public String getAppIconUrl() {
        return AdStandIn.imageUrl(context);
    }

    /** The stand-in has no video. */
    public View getVideoView(Context context) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews.keySet()) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        AdStandIn.onShown(container, () -> listener.onAdShow(this));
    }
}
