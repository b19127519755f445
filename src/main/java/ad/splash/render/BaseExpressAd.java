package ad.splash.render;

/**
 * What every express (feed) ad has: its price once shown (fen), and the way it leaves the screen
 * after a click when its style asks for that.
 */
public abstract class BaseExpressAd {
    public long ecpm;
    /** Set by the loader: takes the ad off the screen. */
    public Runnable dismissAction;

    public void dismissAfterClick() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
