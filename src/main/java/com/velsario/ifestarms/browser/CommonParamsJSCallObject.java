/*
 * Builds a flat map of app, channel, OS and device attributes each time page script calls
 * getCommonParams, then returns it as one JSON string produced by JsonStore. WebViewFragment
 * registers an instance under INTERFACE_NAME, so page scripts reach it as a global object with
 * that name.
 */
package com.velsario.ifestarms.browser;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.ChannelConfig;
import ad.splash.render.DeviceTypeHelper;
import ad.splash.render.JsonStore;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsJSCallObject implements INoProguard {
    /**
     * Scripts call the bridge by this exact name, so renaming it breaks every page that uses it.
     */
    public static final String INTERFACE_NAME = "commonParams";

    @JavascriptInterface
    public String getCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("app_version", String.valueOf(ChannelConfig.getAppVersionCode()));
        commonParams.put("user_version", ChannelConfig.getUserVersion());
        commonParams.put("osv", Build.VERSION.RELEASE + "");
        commonParams.put("os", "Android");
        commonParams.put("cal_channel", ChannelConfig.getCalChannel(CCApp.instance));
        commonParams.put("pkgname", "com.velsario.ifestarms");
        commonParams.put("brand", Build.BRAND);
        commonParams.put("model", Build.MODEL);
        // The Harmony flag is encoded as "1" for true and "2" for false, not "0" or an empty
        // string.
        commonParams.put("isHarmony", DeviceTypeHelper.isHarmony() ? "1" : "2");
        commonParams.put("muv", DeviceTypeHelper.getMuv());
        commonParams.put("oppo_osv1", DeviceTypeHelper.getOppoOsv());
        return JsonStore.toJson(commonParams);
    }

}
