package ad.splash.render;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The app's package name and launcher icon, as the share module shows and names them.
 */
public class ShareIconProvider {

    public static String getPackageName() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static Drawable getIconDrawable() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
