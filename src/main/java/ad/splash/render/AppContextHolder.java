package ad.splash.render;

import android.content.Context;

import com.velsario.ifestarms.CCApp;

/**
 * The application context the share module works with; null before the app has started.
 */
public class AppContextHolder {

    public static Context getContext() {
        return CCApp.instance;
    }
}
