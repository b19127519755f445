package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's reward video: loads one plain ad built from the slot id (or no
 * fill, see standin.AdStandIn) and shows it in a dialog. Its "video" plays for
 * AdStandIn.PLAY_MILLIS, after which the reward is reported; closing it earlier gives no reward.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean rewarded;
    private Dialog dialog;
    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            rewarded = true;
            listener.onReward();
        }
    };

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(posId)) {
                listener.onError(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE));
            } else {
                loaded = true;
                listener.onADLoad();
            }
        });
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void showAD(Activity activity) {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(AdStandIn.fullScreenAd(activity, posId, "关闭",
                v -> dialog.dismiss(), v -> listener.onADClick()));
        dialog.setOnDismissListener(d -> {
            AdStandIn.cancel(playEnd);
            listener.onADClose();
        });
        dialog.show();
        listener.onADShow();
        if (!rewarded) {
            AdStandIn.later(playEnd, AdStandIn.PLAY_MILLIS);
        }
    }
}
