package ad.splash.render;

import android.text.TextUtils;

public class AccountUtils2 {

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
        String string = AccountStore.getInstance().getToken();
        // A null token is returned as "", so callers never get null.
        return string == null ? "" : string;
    }
}
