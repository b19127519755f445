package ad.splash.render;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velsario.ifestarms.CCApp;

/**
 * The app's strings, colours and drawables, read through the application context.
 */
public class ResourceUtils {

    public static String getString(int resId, Object... formatArgs) {
        return getString(CCApp.instance, resId, formatArgs);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0
                ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(CCApp.instance, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(CCApp.instance, resId);
    }

    /**
     * The colour as "#RRGGBB": the alpha byte is left out.
     */
    public static String toHexColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
