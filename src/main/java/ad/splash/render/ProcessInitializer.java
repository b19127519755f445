package ad.splash.render;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Works out which of the app's processes this is; the main process is the one named as the package.
 */
public class ProcessInitializer {

    private static volatile String processName;
    private static volatile String packageName;

    public static void init(Context context) {
        packageName = context.getPackageName();
        processName = currentProcessName(context);
    }

    /**
     * True before init, and in the process named as the package.
     */
    static boolean isMainProcess() {
        return processName == null || processName.equals(packageName);
    }

    static String getProcessName() {
        return processName;
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
