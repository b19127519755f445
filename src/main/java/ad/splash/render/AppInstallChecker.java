package ad.splash.render;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * How this app is installed, as the daemon start asks it: a restricted install or variant starts the
 * daemon only once a day has passed since the first launch.
 */
public class AppInstallChecker {

    /**
     * The app's own package info, or null when the system does not give it.
     */
    public static PackageInfo getInstallInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A new install, never updated since: its user has not yet had the app for a version.
     */
    public static boolean isRestrictedInstall(PackageInfo info) {
        return info != null && info.firstInstallTime == info.lastUpdateTime;
    }

    /**
     * The variant shipped in the system image (preinstalled), which runs under the device maker's
     * rules.
     */
    public static boolean isRestrictedVariant(PackageInfo info) {
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
