package ad.splash.render;

import android.view.View;

import com.drarorix.business.R;

/**
 * The backdrop of a splash ad's layout.
 */
public class AdBackgroundHelper {
    public static void apply(View background) {
        if (background != null) {
            background.setBackgroundResource(R.color.bus_splash_bg);
        }
    }
}
