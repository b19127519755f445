package ad.splash.render;

/**
 * The share module's log lines, under the tag "BeeShare".
 */
public class ShareLogger {

    public static void log(String message) {
        LogHelper.log("BeeShare", message);
    }
}
