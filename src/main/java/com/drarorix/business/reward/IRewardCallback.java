package com.drarorix.business.reward;

/**
 * What the app hears of a reward ad: show, click, the reward (once the video has played) and the
 * close; notShowAd when the position shows no ad; onFail for each network that failed, onError
 * when none could fill.
 */
public interface IRewardCallback {
    void onAdShow(String adName, int type, String advertiser);

    void onError(int errorCode, String errorMsg, String adName);

    void onFail(int errorCode, String errorMsg, String adName);

    void notShowAd();

    void onAdClick(String adName, String advertiser);

    void onClickAdClose(String advertiser);

    void onGetReward(long rewardAmount);
}
