package ad.splash.render;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watches the main thread: every 5 s a watchdog thread posts to the main looper, and when the post
 * has not run 5 s later the main thread is reported blocked, with its stack, in the log.
 */
public class StabilityManager {

    private static final String TAG = "StabilityManager";
    private static final long TIMEOUT_MS = 5000L;
    private static final StabilityManager INSTANCE = new StabilityManager();
    private Thread watchdog;

    private StabilityManager() {
    }

    public static StabilityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the watchdog once; later calls do nothing.
     */
    public synchronized void start() {
        if (watchdog != null) {
            return;
        }
        watchdog = new Thread(this::watch, "main-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void watch() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            AtomicBoolean answered = new AtomicBoolean();
            main.post(() -> answered.set(true));
            try {
                Thread.sleep(TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!answered.get()) {
                Thread mainThread = Looper.getMainLooper().getThread();
                Log.w(TAG, "main thread blocked for " + TIMEOUT_MS + " ms " + AppStability.describe() + ": "
                        + Arrays.toString(mainThread.getStackTrace()));
            }
        }
    }
}
