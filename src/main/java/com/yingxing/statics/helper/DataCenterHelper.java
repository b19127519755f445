package com.yingxing.statics.helper;

import com.drarorix.business.helper.ConfigHelper;

public class DataCenterHelper {

    /**
     * The app's first start in seconds, the one the ad layer keeps; -1 before it is recorded.
     */
    public static long getFirstLaunchTime() {
        return ConfigHelper.getFirstLaunchTime();
    }
}
