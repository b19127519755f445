package ad.splash.render;

import android.view.View;

/**
 * Widens a control's touch area: a tap on any of the given outer views acts as a tap on the
 * control itself.
 */
public class ClickAreaHelper {

    public static void bind(final View target, View[] areas) {
        for (View area : areas) {
            if (area != null) {
                area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.performClick();
                    }
                });
            }
        }
    }
}
