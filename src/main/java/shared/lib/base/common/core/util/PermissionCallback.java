package shared.lib.base.common.core.util;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> granted);

    /**
     * @param neverAsk the denied permissions the system will no longer ask for
     */
    void onDenied(List<String> denied, List<String> neverAsk);
}
