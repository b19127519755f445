package com.drarorix.business.helper;

import com.drarorix.business.BusinessSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.splash.render.RemoteConfig;

/**
 * The day's ad click cap: the remote config's "djBxNum" clicks a day (no cap when unset). The
 * click that reaches the cap tells the app's listener (reachAdMaxClick); from then on the day's
 * ads are not shown.
 */
public class AdClickHelper {

    static final String KEY_CLICK_DAY = "bus_click_day";
    static final String KEY_CLICK_COUNT = "bus_click_count";

    public static int getMaxClickCnt() {
        RemoteConfig remote = ConfigHelper.getRemoteConfig();
        Integer max = remote != null && remote.params != null ? remote.params.djBxCount : null;
        return max != null && max > 0 ? max : Integer.MAX_VALUE;
    }

    public static boolean exceedMaxClickCnt() {
        return todayClicks() >= getMaxClickCnt();
    }

    /** Counts one click on an ad. */
    public static void recordClick() {
        int clicks = todayClicks() + 1;
        BusMMKVHelper.getDefaultMMKV().putString(KEY_CLICK_DAY, today());
        BusMMKVHelper.getDefaultMMKV().putInt(KEY_CLICK_COUNT, clicks);
        if (clicks == getMaxClickCnt() && BusinessSdk.config != null && BusinessSdk.config.adListener != null) {
            BusinessSdk.config.adListener.reachAdMaxClick();
        }
    }

    private static int todayClicks() {
        if (!today().equals(BusMMKVHelper.getDefaultMMKV().getString(KEY_CLICK_DAY, ""))) {
            return 0;
        }
        return BusMMKVHelper.getDefaultMMKV().getInt(KEY_CLICK_COUNT, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
