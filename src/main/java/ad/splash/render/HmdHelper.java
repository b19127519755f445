package ad.splash.render;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarorix.business.helper.BusMMKVHelper;

/**
 * Finds a black-listed ("hmd") package on the device: the first installed package of the ad
 * layer's black list, stored comma-separated under KEY_BLACK_LIST, or "" when none is installed.
 */
public class HmdHelper {

    public static final String KEY_BLACK_LIST = "bus_hmd_pkg_list";

    /**
     * @param exempt true for a channel that the check does not apply to; the answer is then ""
     */
    public static String getHmdPkg(Context context, boolean exempt) {
        String list = BusMMKVHelper.getDefaultMMKV().getString(KEY_BLACK_LIST, "");
        if (exempt || TextUtils.isEmpty(list)) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        for (String pkg : list.split(",")) {
            try {
                packageManager.getPackageInfo(pkg.trim(), 0);
                return pkg.trim();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return "";
    }
}
