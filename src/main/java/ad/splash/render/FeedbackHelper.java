package ad.splash.render;

import android.content.Context;
import android.content.Intent;

import com.drarorix.lyb.activity.FeedbackActivity;

/**
 * The feedback screen and its calls to the app's server.
 */
public class FeedbackHelper {

    public static void open(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
