package com.drarorix.business.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a click on an ad leads to, as far as the ad's view tells: the app package or the link.
 */
public class ClickExtra implements Serializable {
    public String advertise;
    public String codeId;
    public String packageName;
    public String url;

    public boolean isAvailable() {
        return !TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(url);
    }
}
