package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) mediation SDK's base of a custom native ad: it keeps the
 * network info map, and a subclass does the preparing and showing.
 */
public abstract class CustomNativeAd {
    private final Map<String, Object> networkInfoMap = new HashMap<>();

    public void setNetworkInfoMap(HashMap<String, Object> map) {
        networkInfoMap.clear();
        if (map != null) {
            networkInfoMap.putAll(map);
        }
    }

    public abstract void prepare(View view, ATNativePrepareInfo info);

    public abstract boolean isNativeExpress();

    public void destroy() {
        networkInfoMap.clear();
    }
}
