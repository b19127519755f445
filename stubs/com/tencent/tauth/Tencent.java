/*
 * Stand-in for QQ's open SDK (com.tencent.tauth), which no registry serves, and for the QQ client
 * it hands shares to. It is not the SDK: it checks for the QQ client by its package name, holds
 * no signed-in session, and a share handed to it fails, since there is no QQ client to take it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return appId == null || appId.isEmpty() || context == null ? null : new Tencent(appId);
    }

    /** Nobody signs in to QQ here. */
    public boolean isSessionValid() {
        return false;
    }

    /** Whether the QQ client is installed. */
    public static boolean isSupportShareToQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "no QQ client", "stand-in: app " + appId + " has no QQ client to share to"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    /** No QQ client answers, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
