package ad.splash.render;

import java.util.Arrays;
import java.util.List;

/**
 * The app's ad positions by name: the splash, the home screen's interstitial, the almanac page's
 * feed ad, the calendar feed's date card and its four feed slots, and the daily lot's reward ad.
 */
public class AdPositionConfig {

    public static final String SPLASH = "kp";
    public static final String INTERACT = "cp";
    public static final String HL_FEED = "hl_xxl";
    public static final String WNL_DATE = "wnl_rq";
    public static final String WNL_TOP = "wnl_top";
    public static final String WNL_MID = "wnl_mid";
    public static final String WNL_BOTTOM = "wnl_bottom";
    public static final String WNL_FOOTER = "wnl_footer";
    public static final String MRYQ_REWARD = "mryq_jl";

    public static String getInteractAdName() {
        return INTERACT;
    }

    public static String getAdName() {
        return HL_FEED;
    }

    public static String getWnlKey() {
        return WNL_DATE;
    }

    public static String getTopKey() {
        return WNL_TOP;
    }

    public static String getMidKey() {
        return WNL_MID;
    }

    public static String getBottomKey() {
        return WNL_BOTTOM;
    }

    public static String getFooterKey() {
        return WNL_FOOTER;
    }

    public static String getMryqAdName() {
        return MRYQ_REWARD;
    }

    public static List<String> getPositionList() {
        return Arrays.asList(SPLASH, INTERACT, HL_FEED, WNL_DATE, WNL_TOP, WNL_MID, WNL_BOTTOM, WNL_FOOTER, MRYQ_REWARD);
    }

    public static List<String> getAdPositions() {
        return getPositionList();
    }

    public static List<String> getConfig() {
        return getPositionList();
    }
}
