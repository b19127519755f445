package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Starts a share screen with its bundle, in a new task when the context is not an activity.
 */
public class ShareLauncher {

    public static void launch(Context context, Class<? extends Activity> screen, Bundle extras) {
        ActivityLauncher.start(context, screen, false, extras);
    }
}
