package com.drarorix.business.helper;

import com.tencent.mmkv.MMKV;

import ad.splash.render.MmkvHelper;

/**
 * The ad layer's own key-value store, kept apart from the app's default store.
 */
public class BusMMKVHelper {

    private static final String STORE_ID = "business";

    public static MMKV getDefaultMMKV() {
        return MmkvHelper.getStore(STORE_ID);
    }
}
