/*
 * Checks the whole group first and calls onGranted at once when every permission is already held.
 * Otherwise it registers a one-off launcher under a fresh key in the activity's result registry
 * and launches the system request. On the answer it unregisters the launcher, then sorts each
 * requested permission into granted, denied and never-ask lists. The callback receives onGranted
 * when nothing is denied, else onDenied.
 */
package shared.lib.base.common.core.util;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ad.splash.render.PermissionUtil;

/**
 * Asks the system for a group of runtime permissions and reports the answer. When all are held
 * already, onGranted comes at once, without a system dialog.
 */
public class PermissionRequester {

    /**
     * Shared by all instances, so each request gets its own registry key and two requests open at
     * once don't collide.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Activity activity;
    private final String[] permissions;

    private PermissionRequester(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static PermissionRequester of(Activity activity, String[] permissions) {
        return new PermissionRequester(activity, permissions);
    }

    public void request(PermissionCallback callback) {
        // Nothing to ask for, so the full array is reported as granted.
        if (PermissionUtil.checkPermissions(activity, permissions)) {
            callback.onGranted(Arrays.asList(permissions));
            return;
        }
        // A one-element array lets the result lambda reach the launcher, which is assigned only
        // after register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The cast requires a ComponentActivity. A registry registration made without a lifecycle
        // owner is not removed automatically, hence the unregister in the callback.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_request_" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Frees the key before reporting, so the registration does not outlive this
                    // request.
                    launcher[0].unregister();
                    report(result, callback);
                });
        launcher[0].launch(permissions);
    }

    private void report(Map<String, Boolean> result, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as granted when the result says so or the activity now holds it,
            // which covers a permission the result map leaves out.
            if (Boolean.TRUE.equals(result.get(permission)) || PermissionUtil.hasPermission(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a denial, no rationale means the system won't show its dialog for this
                // permission again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAsk.add(permission);
                }
            }
        }
        // For example, with read granted and write denied, only onDenied is called, carrying
        // [write].
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(denied, neverAsk);
        }
    }
}
