package com.velsario.ifestarms;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velsario.ifestarms.event.BackToFrontEvent;
import com.velsario.ifestarms.event.HotStartEvent;

import ad.splash.render.AppConfig;
import ad.splash.render.AppInit;
import ad.splash.render.BusManager;
import ad.splash.render.MmkvHelper;

/**
 * The app: opens the MMKV stores, installs the permission policy and runs the start-up
 * (AppInit), with the privacy agreement as stored. When the app comes back to the foreground (an
 * activity starts after all of them had stopped) it posts a HotStartEvent and a BackToFrontEvent.
 */
public class CCApp extends Application {

    public static CCApp instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int startedActivities;
    private boolean inBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MmkvHelper.initialize(this);
        AppInit.grantPolicyPermissions(this);
        AppInit.initApp(this, false, null, MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.privacyAgreed, false));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0 && inBackground) {
                    inBackground = false;
                    BusManager.getInstance().post(new HotStartEvent());
                    BusManager.getInstance().post(new BackToFrontEvent());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                inBackground = --startedActivities == 0 && !activity.isChangingConfigurations();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
