package com.drarorix.business.express;

import android.view.View;

/**
 * What the app hears of an express (feed) ad: its view and height (px, 0 for wrap), show, click,
 * close; notShowAd when the position shows no ad; onFail for each network that failed, onError
 * when none could fill.
 */
public interface IExpressCallback {
    void onAdLoaded(View adView, int height);

    void onError(int errorCode, String errorMsg, String adName);

    void onClickAdClose(String adName);

    void notShowAd();

    void onFail(int errorCode, String errorMsg, String adName);

    void onAdShow(String adName, int type, String message);

    void onAdClick(String adName, String placementId);
}
