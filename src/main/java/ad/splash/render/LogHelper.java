/*
 * Writes debug-level messages to Logcat under the caller's tag.
 */
package ad.splash.render;

import android.util.Log;

public class LogHelper {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
