/*
 * Watches the internal and external MediaStore image tables for changes and reports them to a
 * single OnScreenShotListener as screenshot events. An instance comes from newInstance;
 * setListener stores the listener and registers both ContentObservers, and removeListener or
 * unregisterObservers detaches them and drops the listener, each on the main thread. Every
 * MediaStoreObserver throttles changes through the static lastEventTime, which all instances
 * share, and skips repeats by comparing the changed path against lastPath. The real screen size is
 * looked up only while a static field is still null, so it is read once per process on the first
 * construction.
 */
package com.melvetro.sec.shot;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import ad.splash.render.LogHelper;

import java.lang.reflect.Method;

public class ScreenShotListenManager {
    private static final String[] PROJECTION_DETAIL = {"_data", "datetaken", "width", "height"};
    private static final String[] SCREENSHOT_KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "Screenshots", "Screenshot"};
    /**
     * Filled by the first constructor call with a non-null context and reused by later instances,
     * because the constructor computes it only while it is null.
     */
    private static Point screenRealSize = null;
    private static final String TAG = "ScreenShotListenManager";
    private Context context;
    private OnScreenShotListener listener;
    private MediaStoreObserver externalObserver;
    private MediaStoreObserver internalObserver;
    private String lastPath;
    private long startTime;
    /**
     * Static, so the throttling windows in onChange span every instance; starting at 0 means the
     * first change always counts as more than 15 seconds after the last one.
     */
    private static long lastEventTime = 0;
    private static final String[] PROJECTION_BASIC = {"_data", "datetaken"};
    /**
     * Bound to the main looper, so observer callbacks are delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guards registerObservers and unregisterObservers, which both touch the observer fields and
     * the listener.
     */
    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            String whoCallMe = null;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length >= 4) {
                // Takes the frame at index 3 to name a caller in the exception message; with fewer
                // than four frames the message names null.
                StackTraceElement e = stackTrace[3];
                whoCallMe = e.toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + whoCallMe);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String path);
    }

    public static long getLastEventTime() {
        return lastEventTime;
    }

    public static long setLastEventTime(long time) {
        lastEventTime = time;
        return time;
    }

    /**
     * Static accessors let the inner observer read and write the outer instance's fields through
     * an explicit reference.
     */
    public static String getLastPath(ScreenShotListenManager screenShotListenManager) {
        return screenShotListenManager.lastPath;
    }

    public static String setLastPath(ScreenShotListenManager screenShotListenManager, String lastPath) {
        screenShotListenManager.lastPath = lastPath;
        return lastPath;
    }

    public static OnScreenShotListener getListener(ScreenShotListenManager screenShotListenManager) {
        return screenShotListenManager.listener;
    }

    /**
     * A null context is rejected with IllegalArgumentException; a failed screen size lookup is
     * only logged, never thrown.
     */
    private ScreenShotListenManager(Context context) {
        if (context != null) {
            this.context = context;
            if (screenRealSize == null) {
                screenRealSize = getScreenRealSize();
                Point point = screenRealSize;
                if (point != null) {
                    LogHelper.log(TAG, "Screen Real Size: " + point.x + " * " + point.y);
                    return;
                }
                LogHelper.log(TAG, "Get screen real size failed.");
                return;
            }
            return;
        }
        throw new IllegalArgumentException("The context must not be null.");
    }

    private Point getScreenRealSize() {
        Point point = null;
        try {
            point = new Point();
            Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // From API 17 getRealSize reports the display size without subtracting system
            // decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealSize(point);
            } else {
                // Older platforms only expose the raw size through hidden methods
                try {
                    Method getRawWidth = Display.class.getMethod("getRawWidth");
                    Method getRawHeight = Display.class.getMethod("getRawHeight");
                    point.set(((Integer) getRawWidth.invoke(defaultDisplay)).intValue(),
                            ((Integer) getRawHeight.invoke(defaultDisplay)).intValue());
                } catch (Exception e) {
                    // If the hidden methods are missing or fail, the size falls back to getWidth
                    // and getHeight.
                    point.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A failure from the window service is only printed, and the point is returned as it
            // stands.
            e.printStackTrace();
        }
        return point;
    }

    public class MediaStoreObserver extends ContentObserver {
        private Uri uri;

        public MediaStoreObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            long currentTime;
            super.onChange(selfChange);
            try {
                currentTime = System.currentTimeMillis();
                // Ignore changes arriving within a second of the previous one
                if (currentTime - ScreenShotListenManager.getLastEventTime() > 1000) {
                    // More than 15 seconds since the last counted change starts fresh: the time
                    // and the uri path are stored and the listener is told, with no duplicate
                    // check; with lastEventTime still 0, any first change takes this branch.
                    if (currentTime - ScreenShotListenManager.getLastEventTime() > 15000) {
                        ScreenShotListenManager.setLastEventTime(currentTime);
                        if (uri != null) {
                            ScreenShotListenManager.setLastPath(ScreenShotListenManager.this, uri.getPath());
                        }
                        if (ScreenShotListenManager.getListener(ScreenShotListenManager.this) != null) {
                            // The listener always receives an empty string, not the changed path.
                            ScreenShotListenManager.getListener(ScreenShotListenManager.this).onShot("");
                            return;
                        }
                        return;
                    }
                    // Between 1 and 15 seconds the time is recorded before the duplicate check, so
                    // even a dropped repeat restarts both windows; with lastPath
                    // /external/images/media/42, a change on that same uri 3 seconds later returns
                    // without notifying, while media/43 is stored and notified.
                    ScreenShotListenManager.setLastEventTime(currentTime);
                    if (uri != null) {
                        String path = uri.getPath();
                        if (!TextUtils.isEmpty(ScreenShotListenManager.getLastPath(ScreenShotListenManager.this)) && ScreenShotListenManager.getLastPath(ScreenShotListenManager.this).contains(path)) {
                            return;
                        }
                        if (TextUtils.equals(ScreenShotListenManager.getLastPath(ScreenShotListenManager.this), path)) {
                            return;
                        }
                        ScreenShotListenManager.setLastPath(ScreenShotListenManager.this, path);
                    }
                    if (ScreenShotListenManager.getListener(ScreenShotListenManager.this) != null) {
                        ScreenShotListenManager.getListener(ScreenShotListenManager.this).onShot("");
                    }
                }
            } catch (Throwable t) {
                // Any throwable is printed and not propagated out of onChange.
                t.printStackTrace();
            }
        }
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    /**
     * Records startTime, creates each observer only if it is null, and registers both; setListener
     * calls this, so every setListener call registers again.
     */
    private void registerObservers() {
        checkMainThread();
        this.startTime = System.currentTimeMillis();
        if (this.internalObserver == null) {
            this.internalObserver = new MediaStoreObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, this.handler);
        }
        if (this.externalObserver == null) {
            this.externalObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.handler);
        }
        try {
            // Above API 28 registration also covers descendant URIs such as individual media
            // items; on older versions only changes to the table URIs themselves notify.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, this.internalObserver);
                this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.externalObserver);
                return;
            }
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, this.internalObserver);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.externalObserver);
        } catch (Exception e) {
            // Registration errors are only printed, which can leave a listener set with no active
            // observer.
            e.printStackTrace();
        }
    }

    /**
     * Clears the listener first and then unregisters; unregisterObservers clears it as well.
     */
    public void removeListener() {
        this.listener = null;
        unregisterObservers();
    }

    /**
     * Each observer is set to null even when unregistering threw, so the next registerObservers
     * builds fresh ones; startTime is reset to 0.
     */
    public void unregisterObservers() {
        checkMainThread();
        if (this.internalObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.internalObserver = null;
        }
        if (this.externalObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.externalObserver = null;
        }
        this.startTime = 0;
        this.listener = null;
    }

    /**
     * Replaces any earlier listener and registers observers; a call from another thread makes
     * checkMainThread throw IllegalStateException.
     */
    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
        registerObservers();
    }
}
