package ad.splash.render;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The about page of the Me tab: the app's name and its installed version.
 */
public class AboutHelper {

    public static void open(Context context) {
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage("版本 " + ChannelConfig.getVersionName())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
