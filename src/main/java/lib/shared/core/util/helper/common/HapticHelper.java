package lib.shared.core.util.helper.common;

import android.content.Context;
import android.os.Vibrator;

import com.velsario.ifestarms.CCApp;

/**
 * The short buzz when a home list item is picked up for dragging, stopped when it is let go.
 */
public class HapticHelper {

    private static final long PICK_UP_MILLIS = 30;

    public static void vibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(PICK_UP_MILLIS);
        }
    }

    public static void release() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private static Vibrator vibrator() {
        return (Vibrator) CCApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
