package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OPPO (heytap) ad SDK's native ad data.
 */
public interface INativeAdvanceData {
    void notifyRankWin(int price);

    void setBidECPM(int price);

    int getECPM();

    int getCreativeType();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    String getTitle();

    String getDesc();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, ViewGroup container, Map<String, Object> params,
                    List<View> clickViews, List<View> creativeViews);

    void bindToView(Context context, ViewGroup container, List<View> clickViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);
}
