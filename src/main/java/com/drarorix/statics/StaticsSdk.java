package com.drarorix.statics;

import android.app.Application;

/**
 * The statistics' settings: the app's callback for the ids each event carries. The vendor OAIDs
 * (Honor, Huawei) come from those vendors' device services, which this device doesn't have: they
 * are empty, and the events go without them.
 */
public class StaticsSdk {

    public static IStaticsCallback iStaticsCallback;

    public static void init(Application application, IStaticsCallback callback) {
        iStaticsCallback = callback;
    }

    public static String getHonorOAID() {
        return "";
    }

    public static String getHuaweiOAID() {
        return "";
    }
}
