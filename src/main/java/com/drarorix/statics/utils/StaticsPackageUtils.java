package com.drarorix.statics.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velsario.ifestarms.CCApp;

import java.util.UUID;

import ad.splash.render.ChannelConfig;
import ad.splash.render.Md5Utils;
import ad.splash.render.MmkvHelper;

/**
 * The app and install facts that statistics and requests carry: from the package info,
 * ChannelConfig, and values kept once (the install channel, the OAID, the uid).
 */
public class StaticsPackageUtils {

    private static final String KEY_OAID = "statics_oaid";
    private static final String KEY_UID = "statics_uid";
    private static final String KEY_INSTALL_CHANNEL = "statics_install_channel";

    public static void saveChannelOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            MmkvHelper.putStringToDefault(KEY_OAID, oaid);
        }
    }

    public static String getOAID() {
        return MmkvHelper.getStringFromDefaultOr(KEY_OAID, "");
    }

    /**
     * Made once and kept: the MD5 of the OAID when one is saved, else a random id.
     */
    public static String getUid() {
        String uid = MmkvHelper.getStringFromDefaultOr(KEY_UID, "");
        if (TextUtils.isEmpty(uid)) {
            String oaid = getOAID();
            uid = TextUtils.isEmpty(oaid) ? UUID.randomUUID().toString().replace("-", "") : Md5Utils.md5String(oaid);
            MmkvHelper.putStringToDefault(KEY_UID, uid);
        }
        return uid;
    }

    public static String getPackageName() {
        return ChannelConfig.getPackageName();
    }

    public static String getChannel() {
        return ChannelConfig.getChannel(CCApp.instance);
    }

    public static String getAppVersion() {
        return ChannelConfig.getVersionName();
    }

    public static String getAppInstallVersion() {
        return ChannelConfig.getUserVersion();
    }

    /**
     * The channel of the first run, kept from then on.
     */
    public static String getAppInstallChannel() {
        String channel = MmkvHelper.getStringFromDefaultOr(KEY_INSTALL_CHANNEL, "");
        if (TextUtils.isEmpty(channel)) {
            channel = getChannel();
            MmkvHelper.putStringToDefault(KEY_INSTALL_CHANNEL, channel);
        }
        return channel;
    }

    /**
     * When the app was first installed, in milliseconds; 0 when unknown.
     */
    public static long getAppInstallTime() {
        try {
            return CCApp.instance.getPackageManager().getPackageInfo(CCApp.instance.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
