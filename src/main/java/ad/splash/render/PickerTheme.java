/*
 * Plain data holder for a picker's title, its normal and selected icon resources, and two lists of
 * string pairs.
 */
package ad.splash.render;

import android.util.Pair;

import androidx.annotation.DrawableRes;

import java.util.List;

public class PickerTheme {

    @DrawableRes
    public int selectedIconRes;

    @DrawableRes
    public int iconRes;

    public String title;

    public List<Pair<String, String>> leftItems;
    public List<Pair<String, String>> rightItems;

}
