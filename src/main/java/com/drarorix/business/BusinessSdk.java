package com.drarorix.business;

import android.app.Application;
import android.content.Context;

import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.helper.ConfigHelper;

/**
 * Entry of the ad layer: keeps the application context, the config and the switches of the ad
 * networks, and records the first start. It starts no network of its own.
 */
public class BusinessSdk {

    public static Context context;
    public static BusinessConfig config;
    public static boolean debug;
    public static boolean supportVivoAd;
    public static String wxAppId;
    public static String deviceId;
    /** The ad positions of preInit, joined with "|". */
    public static String positions;

    public static void preInit(Application application, String deviceId, String positions) {
        context = application;
        BusinessSdk.deviceId = deviceId;
        BusinessSdk.positions = positions;
    }

    /**
     * The first start is kept once, in seconds: the config's value when it names one, else now.
     */
    public static void init(Application application, BusinessConfig config, boolean debug) {
        context = application;
        BusinessSdk.config = config;
        BusinessSdk.debug = debug;
        supportVivoAd = config.supportVivoAd;
        wxAppId = config.wxAppId;
        if (ConfigHelper.getFirstLaunchTime() == -1L) {
            long first = config.firstLaunchTime > 0 ? config.firstLaunchTime : System.currentTimeMillis() / 1000;
            BusMMKVHelper.getDefaultMMKV().putLong(ConfigHelper.KEY_FIRST_LAUNCH_TIME, first);
        }
    }

    /**
     * Switches the networks once the device is known to be white.
     */
    public static void initForWhiteDevice(boolean gm, boolean gdt, boolean ks, boolean bd, boolean hw,
                                          boolean oppo, boolean xm, boolean vivo, boolean topOn, boolean ry) {
        if (config == null) {
            return;
        }
        config.supportGmAd = gm;
        config.supportGdtAd = gdt;
        config.supportKsAd = ks;
        config.supportBdAd = bd;
        config.supportHwAd = hw;
        config.supportOppoAd = oppo;
        config.supportXmAd = xm;
        config.supportVivoAd = vivo;
        config.supportTopOnAd = topOn;
        config.supportRyAd = ry;
        supportVivoAd = vivo;
    }
}
