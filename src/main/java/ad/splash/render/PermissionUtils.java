package ad.splash.render;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * PermissionUtil with the storage permissions that picked pictures need, and the system's
 * request for permissions.
 */
public class PermissionUtils extends PermissionUtil {

    /** Reading the user's pictures: READ_MEDIA_IMAGES from Android 13 on, storage before. */
    public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Context context, String[] permissions) {
        return checkPermissions(context, permissions);
    }

    /** The answer comes to the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
