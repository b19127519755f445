package ad.splash.render;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a Baidu ad's click views into the ones that open the ad (first) and the ones that start
 * its download directly (second): the views tagged "download".
 */
public class BdClickViewHelper {
    public static Pair<List<View>, List<View>> splitClickViews(List<View> clickViews) {
        List<View> click = new ArrayList<>();
        List<View> creative = new ArrayList<>();
        for (View view : clickViews) {
            if (view == null) {
                continue;
            }
            if ("download".equals(view.getTag())) {
                creative.add(view);
            } else {
                click.add(view);
            }
        }
        return new Pair<>(click, creative);
    }
}
