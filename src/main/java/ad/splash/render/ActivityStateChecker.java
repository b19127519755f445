package ad.splash.render;

import android.app.Activity;

/**
 * Whether an activity can no longer show anything (none, finishing or destroyed): the negation of
 * ActivityUtils.isActive.
 */
public class ActivityStateChecker {

    public static boolean isInvalid(Activity activity) {
        return !ActivityUtils.isActive(activity);
    }
}
