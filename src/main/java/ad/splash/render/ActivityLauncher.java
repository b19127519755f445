package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with the given extras. A context that is not an activity always needs a new
 * task, whatever newTask says.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<? extends Activity> clazz, boolean newTask, IntentParamsBuilder params) {
        start(context, clazz, newTask, params != null ? params.build() : null);
    }

    public static void start(Context context, Class<? extends Activity> clazz, boolean newTask, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
