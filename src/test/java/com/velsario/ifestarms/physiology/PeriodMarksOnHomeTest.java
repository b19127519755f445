/*
 * Checks that the calendar tab's month view paints the period mark only while the saved
 * "phy_show_home" flag is on. The test stores a start nine days before today under
 * phy_yj_start_day and 5 under phy_yj_cx_day, then runs PhysiologyUtils.generateData(3) and
 * inflates the header layout into a plain activity. markOf calls prepareDraw before each lookup,
 * so turning the flag on between calls takes effect without recreating the view.
 */
package com.velsario.ifestarms.physiology;

import static com.velsario.ifestarms.TestSupport.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.TestSupport;
import com.velsario.ifestarms.widget.CCCalendarMonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.PhysiologyUtils;

/** Needs the calendar tab's month view (CCCalendarMonthView) in the build. */
@RunWith(RobolectricTestRunner.class)
public class PeriodMarksOnHomeTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** J21 on the calendar tab: its month view marks the period only while "show on home" is saved on. */
    @Test
    public void calendarTabMarksThePeriodWhenShownOnHome() {
        // For today's start T, start is T − 9 × 86,400,000 = T − 777,600,000 ms.
        long start = DateUtils.getTodayStartMillis() - 9 * DAY;
        // Clearing first keeps values stored by earlier tests from changing the generated data.
        MmkvHelper.clearDefault();
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.hasSetPhysiology, true);
        MmkvHelper.putLongToDefault("phy_yj_start_day", start);
        MmkvHelper.putIntToDefault("phy_yj_cx_day", 5);
        MmkvHelper.putBooleanToDefault("phy_show_home", false);
        PhysiologyUtils.generateData(3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.cc_include_wnl_header);
        shadowOf(Looper.getMainLooper()).idle();
        CCCalendarMonthView monthView = find(activity.getWindow().getDecorView(), CCCalendarMonthView.class);
        assertNotNull(monthView);

        // With phy_show_home stored false, the start day has no mark.
        assertNull(markOf(monthView, start));
        MmkvHelper.putBooleanToDefault("phy_show_home", true);
        assertNotNull(markOf(monthView, start));
        // The start day is marked, but the day five days after it is not.
        assertNull(markOf(monthView, start + 5 * DAY));
    }

    private static Bitmap markOf(CCCalendarMonthView monthView, long dayStart) {
        monthView.prepareDraw();
        // Looks up the mark at midday, DAY / 2 = 43,200,000 ms after the day's start, well inside
        // the day.
        return TestSupport.markOf(monthView, dayStart + DAY / 2);
    }
}
