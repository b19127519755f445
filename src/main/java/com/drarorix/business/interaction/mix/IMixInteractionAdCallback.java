package com.drarorix.business.interaction.mix;

/**
 * What the app hears of an interstitial ad: show, click, close; notShowAd when none is to show now;
 * onFail for each network that failed, onError when none could fill.
 */
public interface IMixInteractionAdCallback {
    void onAdClick(String adName, String adPlatform);

    void onAdShow(String adName, int type, String message);

    void notShowAd();

    void onClickAdClose(String adName);

    void onFail(int errorCode, String errorMsg, String adName);

    void onError(int errorCode, String errorMsg, String adName);
}
