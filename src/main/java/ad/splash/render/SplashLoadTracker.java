package ad.splash.render;

/**
 * The splash load in progress: the adapter that really requested it and whether it loaded, and
 * whether the splash gave up (then adapters stop before requesting).
 */
public class SplashLoadTracker {
    public static volatile boolean forceStopped;
    public static BaseAdAdapter current;
    public static BaseAdAdapter loaded;

    public static void setCurrent(BaseAdAdapter adapter) {
        current = adapter;
    }

    public static void markLoaded(BaseAdAdapter adapter, boolean success) {
        if (success) {
            loaded = adapter;
        }
    }

    /** A new splash load begins. */
    public static void reset() {
        forceStopped = false;
        current = null;
        loaded = null;
    }
}
