package ad.common;

/**
 * Called once the window of a view has focus (SplashAdRenderer.whenWindowFocused).
 */
public interface FocusCallback {
    void onWindowFocused();
}
