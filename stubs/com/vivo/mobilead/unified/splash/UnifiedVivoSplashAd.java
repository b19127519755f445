package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdStandIn;

/**
 * Stand-in for the vivo ad SDK's template splash: loads one plain whole-screen ad built from the
 * position id (or no fill, see standin.AdStandIn) and hands its view over. On a window the view
 * reports its show; its skip button reports skip, a click elsewhere the click, and after
 * AdStandIn.PLAY_MILLIS it reports time over. Its price is the stand-in's price setting; a loss
 * notice is kept in the stand-in's store.
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean over;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finish()) {
                listener.onAdTimeOver();
            }
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(params.positionId)) {
                listener.onAdFailed(new VivoAdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE));
                return;
            }
            View view = AdStandIn.fullScreenAd(activity, params.positionId, "跳过", v -> {
                if (finish()) {
                    listener.onAdSkip();
                }
            }, v -> {
                if (!over) {
                    listener.onAdClick();
                }
            });
            AdStandIn.onShown(view, () -> {
                listener.onAdShow();
                AdStandIn.later(timeOver, AdStandIn.PLAY_MILLIS);
            });
            listener.onAdReady(view);
        });
    }

    private boolean finish() {
        if (over) {
            return false;
        }
        over = true;
        AdStandIn.cancel(timeOver);
        return true;
    }

    public int getPrice() {
        return AdStandIn.ecpm(params.positionId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice, int winner, String extra) {
        AdStandIn.recordLoss(params.positionId, winPrice);
    }

    public void destroy() {
        finish();
    }
}
