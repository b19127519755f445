package ad.splash.render;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One tab of the home tab bar: its type (a TabType value), title, title colours and icon, and the
 * views HomeTabLayout made for it, which setSelected marks.
 */
public class TabItem {

    public int type;
    public String title;
    public ColorStateList textColor;
    public int iconRes;
    public ImageView iconView;
    public TextView textView;

    public TabItem(int type, String title, ColorStateList textColor, int iconRes) {
        this.type = type;
        this.title = title;
        this.textColor = textColor;
        this.iconRes = iconRes;
    }

    public void setSelected(boolean selected) {
        if (iconView != null) {
            iconView.setSelected(selected);
        }
        if (textView != null) {
            textView.setSelected(selected);
        }
    }
}
