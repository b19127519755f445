package ad.splash.render;

import com.drarorix.business.helper.ConfigHelper;

/**
 * Whether an ad platform ("tencent", "bytedance", "kuaishou", "baidu", "oppo", "huawei") is
 * switched on in the ad layer's settings; a splash of a platform that is off keeps no click mask.
 */
public class PlatformConfig {
    public static boolean isEnabled(String platform) {
        return ConfigHelper.isNetworkOn(platform);
    }
}
