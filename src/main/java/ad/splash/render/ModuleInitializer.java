package ad.splash.render;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Fills the process-wide values the app's modules read from GlobalConfig: debug build, app name,
 * version code and the device brand.
 */
public class ModuleInitializer {

    public static void init(Context context) {
        ApplicationInfo app = context.getApplicationInfo();
        GlobalConfig.setDebug((app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        GlobalConfig.setAppName(String.valueOf(app.loadLabel(context.getPackageManager())));
        GlobalConfig.setBrand(Build.BRAND);
        PackageInfo info = AppInstallChecker.getInstallInfo(context);
        if (info != null) {
            GlobalConfig.setVersionCode(info.versionCode);
        }
    }
}
