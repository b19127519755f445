/*
 * Treats a null native ad as unavailable; otherwise defers to its own isAvailable check.
 */
package ad.splash.render;

import com.drarorix.lyb.base.INoProguard;

public class AdAvailabilityChecker {

    public static boolean isAvailable(INoProguard nativeAD) {
        return nativeAD != null && nativeAD.isAvailable();
    }

}
