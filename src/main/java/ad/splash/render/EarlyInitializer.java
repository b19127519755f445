package ad.splash.render;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * What must be set before any screen runs: outside the main process, WebView gets a data directory
 * of its own (from Android 9 two processes may not share one).
 */
public class EarlyInitializer {

    private static boolean done;

    public static synchronized void init(Context context) {
        if (done || ProcessInitializer.isMainProcess() || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String name = ProcessInitializer.getProcessName();
        WebView.setDataDirectorySuffix(name.substring(name.lastIndexOf(':') + 1));
        done = true;
    }
}
