package ad.splash.render;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the feed ad slots a screen shows fresh: a slot is due again REFRESH_MILLIS after its last
 * request, and a due slot is announced to its screen with a FragmentVisibleEvent on the app's bus,
 * on which the screen reloads it. A tracked slot is announced every REFRESH_MILLIS while tracking
 * lasts.
 */
public class ExpressAdHelper {
    public static final long REFRESH_MILLIS = 30_000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Per screen: the time each slot was last requested. */
    private static final Map<Fragment, Map<String, Long>> REQUESTED = new HashMap<>();
    private static final Map<Fragment, Runnable> TRACKERS = new HashMap<>();

    /** The slot was seen on the screen: it counts as requested now if it never was. */
    public static void reportExpose(Fragment fragment, String adName, boolean exposed) {
        if (exposed) {
            requested(fragment).putIfAbsent(adName, System.currentTimeMillis());
        }
    }

    /** Announces each of the slots that is due. */
    public static void loadAds(Fragment fragment, List<String> adNames) {
        long now = System.currentTimeMillis();
        Map<String, Long> requested = requested(fragment);
        for (String adName : adNames) {
            Long last = requested.get(adName);
            if (last == null || now - last >= REFRESH_MILLIS) {
                requested.put(adName, now);
                BusManager.getInstance().post(new FragmentVisibleEvent(fragment, adName));
            }
        }
    }

    /** Announces the slot every REFRESH_MILLIS; with now, at once too. */
    public static void startTracking(final Fragment fragment, final String adName, boolean now) {
        stopTracking(fragment);
        Runnable tracker = new Runnable() {
            @Override
            public void run() {
                BusManager.getInstance().post(new FragmentVisibleEvent(fragment, adName));
                // The screen may have started tracking again while it handled the event.
                if (TRACKERS.get(fragment) == this) {
                    MAIN.postDelayed(this, REFRESH_MILLIS);
                }
            }
        };
        TRACKERS.put(fragment, tracker);
        if (now) {
            tracker.run();
        } else {
            MAIN.postDelayed(tracker, REFRESH_MILLIS);
        }
    }

    public static void stopTracking(Fragment fragment) {
        Runnable tracker = TRACKERS.remove(fragment);
        if (tracker != null) {
            MAIN.removeCallbacks(tracker);
        }
    }

    /** Forgets the screen's slots. */
    public static void stopAds(Fragment fragment) {
        stopTracking(fragment);
        REQUESTED.remove(fragment);
    }

    public static void releaseAll() {
        for (Runnable tracker : TRACKERS.values()) {
            MAIN.removeCallbacks(tracker);
        }
        TRACKERS.clear();
        REQUESTED.clear();
    }

    private static Map<String, Long> requested(Fragment fragment) {
        Map<String, Long> map = REQUESTED.get(fragment);
        if (map == null) {
            map = new HashMap<>();
            REQUESTED.put(fragment, map);
        }
        return map;
    }
}
