/*
 * Loads a position's reward video one config item at a time. loadAd checks the gates and starts
 * loadItem at 0. A non-Tencent item or a GDT error is reported through onFail and the next item is
 * tried; running out of items ends in onError with the last failure. A GDT video that loads
 * becomes the SfRewardAd's adapter and is shown at once, and its events reach the callback through
 * the SfRewardAd's reward listener.
 */
package com.drarorix.business.reward;

import android.app.Activity;

import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.helper.NativeAdHelper;
import com.drarorix.business.sf.reward.SfRewardAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adsdk.core.engine.extension.delivery.common.RewardAdAdapter;
import adsdk.core.engine.extension.delivery.common.RewardAdRequest;
import bidding.service.yield.hub.events.RewardAdListener;

/**
 * Reward ads: loads a position's reward video from its config items in turn (GDT reward videos),
 * shows the first that loads as an SfRewardAd, and reports show, click, reward and close.
 */
public class RewardAd {

    public void loadAd(RewardConfig config) {
        IRewardCallback callback = config.callback;
        // With checkMaxClick false the click cap is ignored; otherwise reaching the cap gives
        // notShowAd, as do no items or no activity.
        if (config.checkMaxClick && AdClickHelper.exceedMaxClickCnt()) {
            callback.notShowAd();
            return;
        }
        List<AdConfigEntity.AdConfigItem> items = ConfigHelper.getShowItems(config.adName);
        if (items.isEmpty() || config.activity == null) {
            callback.notShowAd();
            return;
        }
        loadItem(config, items, 0, -1, "no ad");
    }

    private void loadItem(final RewardConfig config, final List<AdConfigEntity.AdConfigItem> items, final int index,
                          int lastCode, String lastMessage) {
        final IRewardCallback callback = config.callback;
        if (index >= items.size()) {
            callback.onError(lastCode, lastMessage, config.adName);
            return;
        }
        final AdConfigEntity.AdConfigItem item = items.get(index);
        // Only Tencent items can fill here; any other advertiser fails at once with
        // ERROR_UNSUPPORTED, without a network call, and the chain moves on.
        if (!AdConstants.TENCENT.equals(item.advertiser)) {
            callback.onFail(NativeAdHelper.ERROR_UNSUPPORTED, item.advertiser + " has no reward ads", config.adName);
            loadItem(config, items, index + 1, NativeAdHelper.ERROR_UNSUPPORTED, item.advertiser + " has no reward ads");
            return;
        }
        final Activity activity = config.activity;
        final SfRewardAd rewardAd = new SfRewardAd(new RewardAdRequest(activity, config.adName), new RewardAdListener() {
            @Override
            public void onAdShow() {
                callback.onAdShow(config.adName, 0, item.advertiser);
            }

            @Override
            public void onAdClick() {
                AdClickHelper.recordClick();
                callback.onAdClick(config.adName, item.advertiser);
            }

            @Override
            public void onReward() {
                // The amount is always 1, whatever the network reports.
                callback.onGetReward(1);
            }

            @Override
            public void onAdClose() {
                callback.onClickAdClose(item.advertiser);
            }
        });
        // A holder lets the listener and adapter below reach the video, which is assigned only
        // after the listener is built.
        final RewardVideoAD[] video = new RewardVideoAD[1];
        video[0] = new RewardVideoAD(activity, item.adId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The adapter exists only once the video has loaded; show plays it over the given
                // activity, and getExtras reports the advertiser, code id and the video's eCPM.
                rewardAd.adapter = new RewardAdAdapter() {
                    @Override
                    public void show(Activity host) {
                        video[0].showAD(host);
                    }

                    @Override
                    public Map<String, Object> getExtras() {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("advertise", item.advertiser);
                        extras.put("codeId", item.adId);
                        extras.put("ecpm", video[0].getECPM());
                        return extras;
                    }

                    @Override
                    public void destroy() {
                    }
                };
                // If the activity finished during the load, the ad is destroyed instead of shown,
                // and no other item is tried.
                if (activity.isFinishing()) {
                    rewardAd.onDestroy();
                } else {
                    rewardAd.adapter.show(activity);
                }
            }

            @Override
            public void onADShow() {
                rewardAd.rewardListener.onAdShow();
            }

            @Override
            public void onADClick() {
                rewardAd.rewardListener.onAdClick();
            }

            @Override
            public void onReward() {
                // rewardedFlag has three states: null until the video rewards or closes, and true
                // once rewarded.
                rewardAd.rewardedFlag = true;
                rewardAd.rewardListener.onReward();
            }

            @Override
            public void onADClose() {
                // A close with no reward before it sets the flag to false; a reward already seen
                // stays true.
                if (rewardAd.rewardedFlag == null) {
                    rewardAd.rewardedFlag = false;
                }
                rewardAd.rewardListener.onAdClose();
            }

            @Override
            public void onError(AdError error) {
                // An error from GDT is reported, and the next item is tried with this error as the
                // last one.
                callback.onFail(error.getErrorCode(), error.getErrorMsg(), config.adName);
                loadItem(config, items, index + 1, error.getErrorCode(), error.getErrorMsg());
            }
        });
        video[0].loadAD();
    }
}
