/*
 * Wraps one reward ad request and ties it to the host activity's lifecycle. The constructor
 * registers it as an observer when the activity is a LifecycleOwner, and on ON_DESTROY it
 * unregisters, disposes the held Disposable and destroys the adapter.
 */
package com.drarorix.business.sf.reward;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import bidding.service.yield.hub.events.RewardAdListener;

import ad.splash.render.Internal;
import adsdk.core.engine.extension.delivery.common.RewardAdRequest;
import ad.splash.render.AdUtils;
import adsdk.core.engine.extension.delivery.common.RewardAdAdapter;
import adsdk.core.engine.extension.delivery.common.BaseRewardAd;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Reward广告类
 */
public class SfRewardAd extends BaseRewardAd implements LifecycleObserver {
    public RewardAdRequest adContext;
    public RewardAdAdapter adapter;
    public RewardAdListener rewardListener;
    public Boolean rewardedFlag;
    public Disposable disposable;
    public Map<String,Object> cachedExtras;

    /**
     * 广告初始化
     */
    public SfRewardAd(RewardAdRequest adContext, @Internal RewardAdListener adLoadListener) {
        this.adContext = adContext;
        this.rewardListener = adLoadListener;
        Activity hostActivity = adContext.activity;
        if(hostActivity instanceof LifecycleOwner){
            ((LifecycleOwner) hostActivity).getLifecycle().addObserver(this);
        }
    }

    /**
     * Extras are read from the adapter once and reused. Without an adapter, null is stored and
     * returned, so the next call asks again once an adapter is set.
     */
    public Map<String, Object> getCachedExtras() {
        if(cachedExtras != null){
            return cachedExtras;
        }
        cachedExtras = adapter != null ? adapter.getExtras() : null;
        return cachedExtras;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if(adContext != null){
            Activity hostActivity = adContext.activity;
            if(hostActivity instanceof LifecycleOwner){
                ((LifecycleOwner) hostActivity).getLifecycle().removeObserver(this);
            }
        }
        AdUtils.dispose(disposable);
        // A null adapter is skipped, so teardown still releases the observer and the timer when no
        // adapter was set.
        if(adapter != null){
            adapter.destroy();
        }
    }
}
