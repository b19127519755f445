package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's reward video listener.
 */
public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onReward();

    void onADClose();

    void onError(AdError error);
}
