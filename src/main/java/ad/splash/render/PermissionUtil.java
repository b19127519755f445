/*
 * Checks runtime permissions through ContextCompat, either one permission or a whole list of them.
 */
package ad.splash.render;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds runtime permissions.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // A null context or a null permission counts as not granted, and ContextCompat is then
        // never called.
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every permission given is held.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not held; an empty list gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
