package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity with the given extras. A context that is not an activity always needs a new
 * task, whatever newTask says.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<? extends Activity> clazz, boolean newTask, IntentParamsBuilder params) {
        Intent intent = new Intent(context, clazz);
        if (params != null) {
            intent.putExtras(params.build());
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
