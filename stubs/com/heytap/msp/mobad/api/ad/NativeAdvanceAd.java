/*
 * Each loadAd call answers through AdStandIn.answer, and each Data takes its title, text, image
 * URL and eCPM from AdStandIn by position id. The show and click callbacks look up
 * interactListener only when they run, so a listener set after bindToView still receives them.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for the OPPO (heytap) ad SDK's native loader: answers with one plain image ad built from
 * the position id, or with no fill when the stand-in setting says so (see standin.AdStandIn).
 * Bound to a container, the ad reports its show once the container is on a window and a click on
 * any click view; asked for the interactive component, it adds a "摇一摇" prompt to the container.
 */
public class NativeAdvanceAd {
    private final Context context;
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.context = context.getApplicationContext();
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(posId)) {
                listener.onAdFailed(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE);
            } else {
                listener.onAdSuccess(Collections.<INativeAdvanceData>singletonList(new Data(context, posId)));
            }
        });
    }

    static final class Data implements INativeAdvanceData {
        private final Context context;
        private final String posId;
        private INativeAdvanceInteractListener interactListener;
        private int bidEcpm;
        private int rankWinPrice;

        Data(Context context, String posId) {
            this.context = context;
            this.posId = posId;
        }

        @Override
        public void notifyRankWin(int price) {
            rankWinPrice = price;
        }

        @Override
        public void setBidECPM(int price) {
            bidEcpm = price;
        }

        @Override
        public int getECPM() {
            return AdStandIn.ecpm(posId);
        }

        /** 3: one large horizontal image. */
        @Override
        public int getCreativeType() {
            return 3;
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(() -> AdStandIn.imageUrl(context));
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(() -> AdStandIn.imageUrl(context));
        }

        @Override
        public String getTitle() {
            return AdStandIn.title(posId);
        }

        @Override
        public String getDesc() {
            return AdStandIn.description(posId);
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        @Override
        public void bindToView(Context context, ViewGroup container, Map<String, Object> params,
                               List<View> clickViews, List<View> creativeViews) {
            List<View> views = new ArrayList<>(clickViews);
            views.addAll(creativeViews);
            bindToView(context, container, views);
            if (params != null && Integer.valueOf(1).equals(params.get("isShowInteractiveComponent"))) {
                FrameLayout component = new FrameLayout(context);
                TextView prompt = new TextView(context);
                prompt.setText("摇一摇");
                prompt.setTextColor(Color.WHITE);
                component.addView(prompt);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                container.addView(component, lp);
            }
        }

        @Override
        public void bindToView(Context context, ViewGroup container, List<View> clickViews) {
            AdStandIn.onClick(clickViews, () -> {
                if (interactListener != null) {
                    interactListener.onClick();
                }
            });
            AdStandIn.onShown(container, () -> {
                if (interactListener != null) {
                    interactListener.onShow();
                }
            });
        }

        /** The stand-in has no video. */
        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        }
    }
}
