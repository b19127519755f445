package ad.splash.render;

/**
 * Whether this device is on the app's own ad whitelist, as stored under KEY; false until set.
 */
public class WhiteListChecker {

    public static final String KEY = "white_list_device";

    public static boolean isWhiteListed() {
        return MmkvHelper.getBooleanFromDefaultOr(KEY, false);
    }
}
