/*
 * Returns the host cached under KEY_HOST in MmkvHelper's default store, falling back to
 * AppConfig.Http.DEFAULT_HOST when it is null or empty.
 */
package ad.splash.render;

import android.text.TextUtils;

public class HostProvider {

    public static String getHost() {
        String host = MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.KEY_HOST, "");
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return AppConfig.Http.DEFAULT_HOST;
    }
}
