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

    /**
     * Returns "userId,ticket", or "" unless both values are non-empty.
     */
    public static String getCredentialPair() {
        AccountStore instance = AccountStore.getInstance();
        String userId = instance.getUserId();
        String ticket = instance.getTicket();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ticket)) {
            return userId + "," + ticket;
        }
        return "";
    }


    public static String getToken() {
        String token = AccountStore.getInstance().getToken();
        // A null token is returned as "", so callers never get null.
        return token == null ? "" : token;
    }
}
