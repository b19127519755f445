package ad.splash.render;

import android.view.View;
import android.widget.TextView;

/**
 * Small view setters that skip views which are missing (null).
 */
public class ViewUtils {

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
