package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's interstitial: loads one plain ad built from the slot id (or no
 * fill, see standin.AdStandIn) and shows it in a dialog with a close button. Show, click and close
 * reach the listener.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(posId)) {
                listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE));
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(AdStandIn.fullScreenAd(activity, posId, "关闭",
                v -> dialog.dismiss(), v -> listener.onADClicked()));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADExposure();
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        loaded = false;
    }
}
