package ad.splash.render;

import android.view.View;

/**
 * A feed ad slot in a list: its position name, the view loaded for it and its height (px, 0 wrap),
 * whether its row and divider show, and its state in ExpressFeedAdHelper: 0 default, 1 loading,
 * 2 loaded, 3 error, 4 closed, 5 not shown, 6 shown, 7 error after show.
 */
public class ExpressAdEntity {
    public String adName;
    public String adId;
    public int visibility = View.VISIBLE;
    public int state;
    public View adView;
    public int height;
    public boolean showLine = true;
    /** 1 once the user closed the ad. */
    public int closeState;
    /** The screen that shows the slot. */
    public Object listener;
}
