/*
 * Lets page script close its screen: closePage finishes the Activity given at construction, and
 * does nothing when that Activity is null.
 */
package com.velsario.ifestarms.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.velsario.ifestarms.keep.INoProguard;

public class UserHelperJSCallObject implements INoProguard {
    public static final String INTERFACE_NAME = "userHelper";

    private Activity activity;

    public UserHelperJSCallObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

}
