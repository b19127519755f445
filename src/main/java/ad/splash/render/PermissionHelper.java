package ad.splash.render;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.drarorix.lyb.callback.IPermissionCallback;
import com.velsario.ifestarms.R;

/**
 * Tells the user why a permission is needed before the system asks for it.
 */
public class PermissionHelper {

    /** Agreeing calls onGrant (the caller then asks the system), refusing calls onDied. */
    public static void requestStoragePermission(FragmentActivity activity, IPermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.lyb_storage_permission_rationale)
                .setPositiveButton(R.string.lyb_permission_agree, (dialog, which) -> callback.onGrant())
                .setNegativeButton(R.string.lyb_permission_refuse, (dialog, which) -> callback.onDied())
                .setCancelable(false)
                .show();
    }
}
