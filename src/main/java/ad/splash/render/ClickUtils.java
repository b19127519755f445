package ad.splash.render;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL_MILLIS = 1000;

    private static long lastClickTime;

    /**
     * True when the previous accepted call came less than a second ago; such a call is dropped and
     * does not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
