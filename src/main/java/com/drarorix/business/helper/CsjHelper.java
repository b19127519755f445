package com.drarorix.business.helper;

import ad.splash.render.LogHelper;

/**
 * CSJ (bytedance) specifics of the splash.
 */
public class CsjHelper {

    /** A live-room splash (image mode 166) has started its countdown. */
    public static void afterSplashRender() {
        LogHelper.log("business", "csj live splash rendered");
    }
}
