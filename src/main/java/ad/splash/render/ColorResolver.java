package ad.splash.render;

import android.graphics.drawable.Drawable;

/**
 * ResourceUtils under the function kit's name; a drawable id that is not set (-1 or 0) gives null.
 */
public class ColorResolver extends ResourceUtils {

    public static Drawable getDrawable(int resId) {
        return resId <= 0 ? null : ResourceUtils.getDrawable(resId);
    }
}
