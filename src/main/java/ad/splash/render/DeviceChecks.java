/*
 * Reads two global system settings, developer options and USB debugging, as booleans; a setting
 * that is not set reads as 0, so as off.
 */
package ad.splash.render;

import android.content.Context;
import android.provider.Settings;

public class DeviceChecks {

    public static boolean isDeveloperOptionsOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isUsbDebugOn(Context context) {
        // Any nonzero value counts as on, not only 1.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }
}
