package ad.splash.render;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * What kind of device the app runs on: tablet, HarmonyOS, the MIUI and ColorOS versions, and
 * whether it is a restricted device.
 */
public class DeviceTypeHelper {

    /**
     * A restricted device is one driven by an automated run (the monkey or a test harness), not by
     * its user: there the app reads no device ids.
     */
    public static boolean isRestricted() {
        if (ActivityManager.isUserAMonkey()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityManager.isRunningInUserTestHarness();
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isHarmony() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The MIUI version name (such as "V12"), or "" on other systems.
     */
    public static String getMuv() {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    /**
     * The ColorOS version (such as "V7.1"), or "" on other systems.
     */
    public static String getOppoOsv() {
        return getSystemProperty("ro.build.version.opporom");
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
