package ad.splash.render;

import android.content.Context;
import android.content.res.Configuration;

import com.velsario.ifestarms.CCApp;

/**
 * What the device allows of an ad's interactions.
 */
public class DeviceUtils {

    /** Sliding a feed ad up to open it works in portrait only. */
    public static boolean isSlideSupported() {
        Context context = CCApp.instance;
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
