/*
 * Checks the main tab bar under Robolectric. A layout built on a plain activity gets TabType's tab
 * list, and a listener records each selected type in order. The test asserts that filling the data
 * selects the first tab and reports it once, and that only the first tab shows today's day of
 * month. It also asserts that selectTab moves the single selection, while a type matching no tab
 * changes neither the selection nor the record.
 */
package com.velsario.ifestarms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velsario.ifestarms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ad.splash.render.TabItem;
import ad.splash.render.TabType;

/**
 * J3 the main tab bar: one tab selected at a time, the listener told of each selection.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabLayoutTest {

    @Test
    public void theFirstTabIsSelectedAtOnceAndSelectTabMovesTheOneSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTabLayout layout = new HomeTabLayout(activity);
        List<Integer> selected = new ArrayList<>();
        // The list records every type passed to the listener, so its toString shows both which
        // selections were reported and their order. The listener is set before setData because the
        // first tab's selection is expected to be reported from inside setData.
        layout.setTabSelectListener(selected::add);
        List<TabItem> tabs = TabType.getTabs();
        layout.setData(tabs);

        // Four children are expected, one per TabItem that TabType.getTabs() returns.
        assertEquals(4, layout.getChildCount());
        assertEquals("[" + TabType.WNL + "]", selected.toString());
        assertTrue(tabs.get(0).textView.isSelected());
        TextView date = layout.getChildAt(0).findViewById(R.id.tv_tab_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The expected text is today's day of month as a plain number: on the 7th it is "7", with
        // no leading zero.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), date.getText().toString());
        assertEquals(View.GONE, layout.getChildAt(1).findViewById(R.id.tv_tab_date).getVisibility());

        layout.selectTab(TabType.HL);
        // No tab has type 99. The next assertion shows that this call adds no listener call and
        // leaves HL selected.
        layout.selectTab(99);
        assertEquals("[" + TabType.WNL + ", " + TabType.HL + "]", selected.toString());
        for (TabItem tab : tabs) {
            // Each icon's selected state must equal whether its tab is HL, so exactly one icon
            // stays selected after both calls.
            assertEquals(tab.type == TabType.HL, tab.iconView.isSelected());
        }
        assertFalse(tabs.get(0).textView.isSelected());
    }
}
