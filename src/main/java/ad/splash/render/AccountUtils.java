package ad.splash.render;

import android.text.TextUtils;

/**
 * The user the schedules belong to: the signed-in account's id, or "0", the local user, when no
 * account is signed in.
 */
public class AccountUtils {

    public static final String LOCAL_USER_ID = "0";

    public static String getUserId() {
        String userId = AccountStore.getInstance().getUserId();
        return TextUtils.isEmpty(userId) ? LOCAL_USER_ID : userId;
    }
}
