package com.velsario.ifestarms;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import ad.splash.render.AppConfig;
import ad.splash.render.AppInit;
import ad.splash.render.MmkvHelper;

/**
 * The app: opens the MMKV stores, installs the permission policy and runs the start-up
 * (AppInit), with the privacy agreement as stored.
 */
public class CCApp extends Application {

    public static CCApp instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MmkvHelper.initialize(this);
        AppInit.grantPolicyPermissions(this);
        AppInit.initApp(this, false, null, MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.privacyAgreed, false));
    }
}
