package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the CSJ (bytedance) ad SDK's feed ad: one large-image ad built from its code id, no
 * video. Registered on a container, it reports its show once the container is on a window, and a
 * click on any click or creative view.
 */
public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final String codeId;

    TTFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /** 3: one large image. */
    public int getImageMode() {
        return 3;
    }

    public String getTitle() {
        return AdStandIn.title(codeId);
    }

    public String getDescription() {
        return AdStandIn.description(codeId);
    }

    public TTImage getIcon() {
        return new TTImage(AdStandIn.imageUrl(context));
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(
                AdStandIn.imageUrl(context)));
    }

    public int getECPM() {
        return AdStandIn.ecpm(codeId);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, List<View> directDownloadViews,
                                           final AdInteractionListener listener, MediationViewBinder binder) {
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        AdStandIn.onShown(container, () -> listener.onAdShow(this));
    }
}
