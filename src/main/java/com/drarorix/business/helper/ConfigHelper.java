package com.drarorix.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drarorix.business.entity.AdConfigEntity;

import java.util.ArrayList;
import java.util.List;

import ad.splash.render.JsonStore;

/**
 * The ad layer's stored state: the first start (in seconds), whether the ad config marked this
 * device white, and the ad positions the app syncs and the config cached for each.
 */
public class ConfigHelper {

    public static final String KEY_FIRST_LAUNCH_TIME = "bus_first_launch_time";
    public static final String KEY_WHITE_DEVICE = "bus_is_white_device";
    static final String KEY_AD_POSITIONS = "bus_ad_positions";
    static final String KEY_AD_CONFIG_PREFIX = "bus_ad_config_";

    /**
     * The first start in seconds, as BusinessSdk.init recorded it; -1 before that.
     */
    public static long getFirstLaunchTime() {
        return BusMMKVHelper.getDefaultMMKV().getLong(KEY_FIRST_LAUNCH_TIME, -1L);
    }

    /**
     * False until the ad config has marked this device white.
     */
    public static boolean isWhiteDevice() {
        return BusMMKVHelper.getDefaultMMKV().getBoolean(KEY_WHITE_DEVICE, false);
    }

    /**
     * Records the positions whose ad config is to be fetched and kept.
     */
    public static void syncAdConfigData(Context context, List<String> positions) {
        if (positions != null && !positions.isEmpty()) {
            BusMMKVHelper.getDefaultMMKV().putString(KEY_AD_POSITIONS, TextUtils.join(",", positions));
        }
    }

    /**
     * Positions with no cached ad config are synced again.
     */
    public static void checkAdCache(List<String> positions) {
        List<String> missing = new ArrayList<>();
        if (positions != null) {
            for (String position : positions) {
                if (!BusMMKVHelper.getDefaultMMKV().contains(KEY_AD_CONFIG_PREFIX + position)) {
                    missing.add(position);
                }
            }
        }
        syncAdConfigData(null, missing);
    }

    /**
     * Whether the cached ad config of the position shows an ad; the default when none is cached.
     */
    public static boolean getAdExist(String position, boolean defaultValue) {
        String json = BusMMKVHelper.getDefaultMMKV().getString(KEY_AD_CONFIG_PREFIX + position, "");
        AdConfigEntity config = JsonStore.fromJson(json, AdConfigEntity.class);
        if (config == null) {
            return defaultValue;
        }
        return config.showAd && config.items != null && !config.items.isEmpty();
    }
}
