package com.drarorix.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drarorix.business.BusinessSdk;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.entity.AdFilterConfigEntity;
import com.drarorix.business.sf.entity.SfServerResp;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.splash.render.HostProvider;
import ad.splash.render.JsonStore;
import ad.splash.render.LogHelper;
import ad.splash.render.RemoteConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ad layer's stored state: the first start (in seconds), whether the ad config marked this
 * device white, and the ad positions the app syncs and the config cached for each.
 */
public class ConfigHelper {

    public static final String KEY_FIRST_LAUNCH_TIME = "bus_first_launch_time";
    public static final String KEY_WHITE_DEVICE = "bus_is_white_device";
    static final String KEY_AD_POSITIONS = "bus_ad_positions";
    static final String KEY_AD_CONFIG_PREFIX = "bus_ad_config_";
    static final String KEY_FILTER_CONFIG = "bus_ad_filter_config";
    static final String KEY_REMOTE_CONFIG = "bus_remote_config";
    static final String KEY_SF_CONFIG = "bus_sf_config";
    /** GET http://host/api/ad/config?positions=a,b answers an AdConfigResponse. */
    public static final String AD_CONFIG_PATH = "api/ad/config";

    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * The answer of the ad config endpoint: code 1 is success; data holds the config of each asked
     * position, the ad filter words, the remote switches and parameters, and the SF auction configs.
     */
    public static class AdConfigResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("adConfig")
            public List<AdConfigEntity> config;
            @SerializedName("filterConfig")
            public AdFilterConfigEntity filter;
            @SerializedName("remoteConfig")
            public JsonObject remote;
            @SerializedName("sf")
            public SfServerResp sf;
        }
    }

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
     * Records the positions whose ad config is to be fetched and kept, and fetches it from the
     * app's host in the background; a failed fetch keeps what is cached.
     */
    public static void syncAdConfigData(Context context, List<String> positions) {
        if (positions != null && !positions.isEmpty()) {
            BusMMKVHelper.getDefaultMMKV().putString(KEY_AD_POSITIONS, TextUtils.join(",", positions));
            fetchAdConfig(positions);
        }
    }

    private static void fetchAdConfig(List<String> positions) {
        HttpUrl url = HttpUrl.parse("http://" + HostProvider.getHost() + "/" + AD_CONFIG_PATH);
        if (url == null) {
            return;
        }
        url = url.newBuilder().addQueryParameter("positions", TextUtils.join(",", positions)).build();
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.log("business", "ad config fetch failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        applyAdConfig(body.string());
                    }
                }
            }
        });
    }

    /**
     * Keeps an ad config answer (see AdConfigResponse); an answer that is no success changes
     * nothing. The first config that marks this device white switches the ad networks on through
     * the app's listener.
     */
    public static boolean applyAdConfig(String json) {
        AdConfigResponse response = JsonStore.fromJson(json, AdConfigResponse.class);
        if (response == null || response.code != 1 || response.data == null) {
            return false;
        }
        AdConfigResponse.Data data = response.data;
        boolean white = false;
        if (data.config != null) {
            for (AdConfigEntity config : data.config) {
                if (config != null && !TextUtils.isEmpty(config.adName)) {
                    BusMMKVHelper.getDefaultMMKV().putString(KEY_AD_CONFIG_PREFIX + config.adName, JsonStore.toJson(config));
                    white |= config.isDeviceWhite;
                }
            }
        }
        if (data.filter != null) {
            BusMMKVHelper.getDefaultMMKV().putString(KEY_FILTER_CONFIG, JsonStore.toJson(data.filter));
        }
        if (data.remote != null) {
            BusMMKVHelper.getDefaultMMKV().putString(KEY_REMOTE_CONFIG, data.remote.toString());
        }
        if (data.sf != null) {
            BusMMKVHelper.getDefaultMMKV().putString(KEY_SF_CONFIG, JsonStore.toJson(data.sf));
        }
        if (white && !isWhiteDevice()) {
            BusMMKVHelper.getDefaultMMKV().putBoolean(KEY_WHITE_DEVICE, true);
            if (BusinessSdk.config != null && BusinessSdk.config.adListener != null) {
                BusinessSdk.config.adListener.firstGetWhiteDevice();
            }
        }
        return true;
    }

    /** The cached config of the position, or null. */
    public static AdConfigEntity getAdConfig(String position) {
        return JsonStore.fromJson(BusMMKVHelper.getDefaultMMKV().getString(KEY_AD_CONFIG_PREFIX + position, ""),
                AdConfigEntity.class);
    }

    /**
     * The items of the position to try, highest priority first (equal priorities in the config's
     * order), those of networks switched off left out; empty when the position shows no ad.
     */
    public static List<AdConfigEntity.AdConfigItem> getShowItems(String position) {
        AdConfigEntity config = getAdConfig(position);
        List<AdConfigEntity.AdConfigItem> items = new ArrayList<>();
        if (config == null || !config.showAd || config.items == null) {
            return items;
        }
        for (AdConfigEntity.AdConfigItem item : config.items) {
            if (item != null && isNetworkOn(item.advertiser)) {
                items.add(item);
            }
        }
        Collections.sort(items, (a, b) -> Integer.compare(b.priority, a.priority));
        return items;
    }

    /** Whether the ad layer's settings switch the advertiser's network on; the app's own auction always is. */
    public static boolean isNetworkOn(String advertiser) {
        if (AdConstants.SF.equals(advertiser)) {
            return true;
        }
        if (BusinessSdk.config == null || advertiser == null) {
            return false;
        }
        switch (advertiser) {
            case AdConstants.TENCENT:
                return BusinessSdk.config.supportGdtAd;
            case AdConstants.BYTEDANCE:
                return BusinessSdk.config.supportGmAd;
            case AdConstants.KUAISHOU:
                return BusinessSdk.config.supportKsAd;
            case AdConstants.BAIDU:
                return BusinessSdk.config.supportBdAd;
            case AdConstants.OPPO:
                return BusinessSdk.config.supportOppoAd;
            case AdConstants.VIVO:
                return BusinessSdk.supportVivoAd;
            case AdConstants.HUAWEI:
                return BusinessSdk.config.supportHwAd;
            default:
                return false;
        }
    }

    public static AdFilterConfigEntity getFilterConfig() {
        return JsonStore.fromJson(BusMMKVHelper.getDefaultMMKV().getString(KEY_FILTER_CONFIG, ""),
                AdFilterConfigEntity.class);
    }

    /** The remote switches and parameters as sent ("switch" and "config" objects), or null. */
    public static JsonObject getRemoteConfigJson() {
        return JsonStore.fromJson(BusMMKVHelper.getDefaultMMKV().getString(KEY_REMOTE_CONFIG, ""), JsonObject.class);
    }

    public static RemoteConfig getRemoteConfig() {
        return JsonStore.fromJson(BusMMKVHelper.getDefaultMMKV().getString(KEY_REMOTE_CONFIG, ""), RemoteConfig.class);
    }

    /** The SF auction config whose unionId is the given one, or null. */
    public static SfServerResp.Config getSfConfig(String unionId) {
        SfServerResp sf = JsonStore.fromJson(BusMMKVHelper.getDefaultMMKV().getString(KEY_SF_CONFIG, ""),
                SfServerResp.class);
        if (sf != null && sf.config != null) {
            for (SfServerResp.Config config : sf.config) {
                if (config != null && TextUtils.equals(unionId, config.unionId)) {
                    return config;
                }
            }
        }
        return null;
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
