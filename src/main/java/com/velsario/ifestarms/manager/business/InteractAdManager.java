/*
 * Loads a mixed interaction ad for the home position when loadInteractAd is called. Each call
 * builds a new config from the activity given at construction and the ad name from
 * AdPositionConfig, then passes it to one MixInteractionAd kept by the manager. Of the callbacks,
 * only onFail acts, by logging the error.
 */
package com.velsario.ifestarms.manager.business;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.drarorix.business.interaction.mix.IMixInteractionAdCallback;
import com.drarorix.business.interaction.mix.MixInteractionAd;
import com.drarorix.business.interaction.mix.MixInteractionConfig;

import ad.splash.render.AdErrorLogger;
import ad.splash.render.AdPositionConfig;

public class InteractAdManager implements LifecycleObserver {
    public MixInteractionAd mixAd;
    private FragmentActivity activity;

    public InteractAdManager(FragmentActivity activity){
        this.activity = activity;
    }

   public void loadInteractAd(){
       // Created on the first call and kept, so repeated loads reuse the same object, which is
       // public for callers to reach.
       if (null == mixAd){
           mixAd = new MixInteractionAd();
       }
       MixInteractionConfig mixConfig = new MixInteractionConfig
               .Builder()
               .setActivity(this.activity)
               .setAdName(AdPositionConfig.getInteractAdName())
               .setIsHome(true)
               .setCallback(new IMixInteractionAdCallback() {
                   @Override
                   public void onAdClick(String adName, String adPlatform) {

                   }

                   @Override
                   public void onAdShow(String adName, int initTime, String message) {

                   }

                   @Override
                   public void notShowAd() {

                   }

                   @Override
                   public void onClickAdClose(String adName) {

                   }

                   @Override
                   public void onFail(int errorCode, String errorMsg, String adName) {
                       // Failures are logged under a fixed key, while every other callback leaves
                       // this manager unchanged.
                       AdErrorLogger.logError("cp_shib",errorCode,errorMsg,adName);
                   }

                   @Override
                   public void onError(int errorCode, String errorMsg, String adName) {

                   }
               }).build();

       // The config is rebuilt on each call, so a changed ad name from AdPositionConfig takes
       // effect on the next load.
       mixAd.loadAd(mixConfig);

   }

}
