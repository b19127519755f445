/*
 * Tab types as int constants, plus the factory that builds the tab bar's items in order 0 to 3.
 * CALENDAR has the same value as WNL, so either one matches the first tab.
 */
package ad.splash.render;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tabs: the calendar (WNL, also named CALENDAR), auspicious days (ZJR), the
 * almanac (HL) and Me (ME), in the bar's order.
 */
public class TabType {

    public static final int WNL = 0;
    public static final int CALENDAR = WNL;
    public static final int ZJR = 1;
    public static final int HL = 2;
    public static final int ME = 3;

    /**
     * Each call builds a new list of new items, reading titles through CCApp.instance, so the app
     * instance must already be set. All four tabs share one ColorStateList and the same icon
     * drawable.
     */
    public static List<TabItem> getTabs() {
        ColorStateList textColor = ContextCompat.getColorStateList(CCApp.instance, R.color.cc_home_tab_text);
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(new TabItem(WNL, CCApp.instance.getString(R.string.cc_tab_wnl), textColor, R.drawable.cc_home_tab_icon));
        tabs.add(new TabItem(ZJR, CCApp.instance.getString(R.string.cc_tab_zjr), textColor, R.drawable.cc_home_tab_icon));
        tabs.add(new TabItem(HL, CCApp.instance.getString(R.string.cc_tab_hl), textColor, R.drawable.cc_home_tab_icon));
        tabs.add(new TabItem(ME, CCApp.instance.getString(R.string.cc_tab_me), textColor, R.drawable.cc_home_tab_icon));
        return tabs;
    }
}
