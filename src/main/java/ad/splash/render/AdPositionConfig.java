package ad.splash.render;

import java.util.Arrays;
import java.util.List;

/**
 * The app's ad positions by name: the splash and the home screen's interstitial.
 */
public class AdPositionConfig {

    public static final String SPLASH = "kp";
    public static final String INTERACT = "cp";

    public static String getInteractAdName() {
        return INTERACT;
    }

    public static List<String> getPositionList() {
        return Arrays.asList(SPLASH, INTERACT);
    }

    public static List<String> getAdPositions() {
        return getPositionList();
    }

    public static List<String> getConfig() {
        return getPositionList();
    }
}
