package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Baidu ad SDK's native ad: one image ad built from its place id, no video and no
 * app download. Registered on a container, it reports its exposure once the container is on a
 * window, and a click on any of its click or creative views.
 */
public class NativeResponse {
    private final Context context;
    private final String placeId;

    NativeResponse(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public enum MaterialType {
        NORMAL, VIDEO
    }

    public interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdUnionClick();

        void onADStatusChanged();
    }

    public int getMainPicWidth() {
        return AdStandIn.IMAGE_WIDTH;
    }

    public int getMainPicHeight() {
        return AdStandIn.IMAGE_HEIGHT;
    }

    public String getTitle() {
        return AdStandIn.title(placeId);
    }

    public String getDesc() {
        return AdStandIn.description(placeId);
    }

    public String getIconUrl() {
        return AdStandIn.imageUrl(context);
    }

    public String getImageUrl() {
        return AdStandIn.imageUrl(context);
    }

    /** 1: a landing page, not an app download. */
    public int getAdActionType() {
        return 1;
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getECPM() {
        return AdStandIn.ecpm(placeId);
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        AdStandIn.onClick(views, listener::onAdClick);
        AdStandIn.onShown(container, listener::onADExposed);
    }
}
