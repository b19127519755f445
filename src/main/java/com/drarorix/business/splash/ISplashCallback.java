package com.drarorix.business.splash;

import com.drarorix.business.interfaces.IBusSplashCallback;

/**
 * What the app hears of its splash ad: show, click, and its end (skip or countdown over), each end
 * once; or, when no ad can be shown, the failure.
 */
public interface ISplashCallback extends IBusSplashCallback {
    void onFail(int code, String message);
}
