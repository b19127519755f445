package ad.splash.render;

/**
 * Stand-in for the sign-in service's account store, which is not rebuilt here: no account signs
 * in, so the user id, ticket and token are all absent (null).
 */
public class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return null;
    }

    public String getTicket() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
