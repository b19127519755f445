package ad.splash.render;

import android.content.Context;
import android.widget.Toast;

import com.velsario.ifestarms.CCApp;

/**
 * Short toasts; without a context given, the app's context shows them.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(CCApp.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(CCApp.instance, resId);
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
