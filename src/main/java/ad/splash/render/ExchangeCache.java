package ad.splash.render;

import com.tencent.mmkv.MMKV;

/**
 * What the channel exchange records about its runs (route, time, hit type), kept by key in an
 * MMKV store of its own.
 */
public class ExchangeCache {

    private final MMKV store = MmkvHelper.getStore("channel_exchange");

    public void put(String key, String value) {
        MmkvHelper.putString(store, key, value);
    }

    public String get(String key) {
        return MmkvHelper.getStringOrDefault(store, key, "");
    }
}
