package ad.splash.render;

import android.text.TextUtils;

/**
 * The ad networks' app ids of the remote config "adAppId" (stored as JSON under
 * AppConfig.Cache.busAppIdConfig). Each getter answers the given default when the config has none.
 */
public class AppIdConfig {
    public String csjAppId;
    public String gdtAppId;
    public String ksAppId;
    public String bdAppId;
    public String topOnAppId;
    public String topOnAppKey;

    public String csjAppId(String defaultValue) {
        return or(csjAppId, defaultValue);
    }

    public String gdtAppId(String defaultValue) {
        return or(gdtAppId, defaultValue);
    }

    public String ksAppId(String defaultValue) {
        return or(ksAppId, defaultValue);
    }

    public String bdAppId(String defaultValue) {
        return or(bdAppId, defaultValue);
    }

    public String topOnAppId(String defaultValue) {
        return or(topOnAppId, defaultValue);
    }

    public String topOnAppKey(String defaultValue) {
        return or(topOnAppKey, defaultValue);
    }

    private static String or(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
