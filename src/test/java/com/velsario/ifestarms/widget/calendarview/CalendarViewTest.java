/*
 * Builds a CalendarView in a bare activity with weeks starting on Monday and a month view subclass
 * that records the column and row of each day it draws, then scrolls to 15 March 2025. The tests
 * read those cells, the current month's day list and the events the month and select listeners
 * log, checking the grid, the text under each day, work-day marks, paging, and taps on days of the
 * month shown, of the month before and past the end of the range. setUp clears the events its own
 * scroll caused, so each test sees only its own.
 */
package com.velsario.ifestarms.widget.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.entity.WorkEntity;

import ad.splash.render.HolidayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /** A month view as a layout names one: it records where each day is drawn. */
    public static class RecordingMonthView extends MonthView {
        /**
         * Keyed by the day's toString, such as "20250301"; each value is its column and row.
         */
        final Map<String, int[]> cells = new HashMap<>();

        public RecordingMonthView(Context context) {
            super(context);
        }

        @Override
        public void drawDayCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            // Dividing the cell corner by the item size gives indices: x of 5 × itemWidth is
            // column 5.
            cells.put(calendar.toString(), new int[]{x / itemWidth, y / itemHeight});
        }
    }

    private CalendarView calendarView;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The month view is named by class, as a layout would name it, and the week starts on
        // Monday.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.week_start_with, "mon")
                .addAttribute(R.attr.month_view, RecordingMonthView.class.getName())
                .build();
        calendarView = new CalendarView(activity, attrs);
        // A fixed width gives the pages a real size to lay out and draw.
        activity.setContentView(calendarView, new ViewGroup.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT));
        calendarView.setOnMonthChangeListener((year, month) -> events.add("month " + year + "-" + month));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                events.add("out " + calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add("select " + calendar + " " + isClick);
            }
        });
        // Idling lets the scroll finish so the events it triggers can be cleared next.
        calendarView.scrollToCalendar(2025, 3, 15, false);
        ShadowLooper.idleMainLooper();
        events.clear();
    }

    private RecordingMonthView shownPage() {
        // Clears the cells first, so only days drawn by this pass are recorded.
        RecordingMonthView page = find(calendarView);
        assertNotNull(page);
        page.cells.clear();
        // Draws into a bitmap the size of the page, which calls drawDayCell for each cell.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        return page;
    }

    private static RecordingMonthView find(View view) {
        // The pager holds other pages too; only the one laid out at left 0 with a width is the
        // shown month.
        if (view instanceof RecordingMonthView && view.getLeft() == 0 && view.getWidth() > 0) {
            return (RecordingMonthView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecordingMonthView page = find(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point form a tap; idling then delivers the
        // listener calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monthShowsDaysInWeekdayColumnsAndPagesToTheNextMonth() {
        // The header row is the first child; its first label is Monday's.
        assertEquals("一", ((TextView) ((ViewGroup) calendarView.getChildAt(0)).getChildAt(0)).getText().toString());
        RecordingMonthView march = shownPage();
        // Weeks start on Monday: 1 March 2025 is a Saturday, the page opens on Monday 24 February.
        assertEquals(5, march.cells.get("20250301")[0]);
        assertEquals(0, march.cells.get("20250301")[1]);
        assertEquals(0, march.cells.get("20250224")[0]);
        assertEquals(6, march.cells.get("20250330")[0]);
        assertEquals(4, march.cells.get("20250330")[1]);
        // 42 cells are six rows of seven, from 24 February to 6 April.
        assertEquals(42, march.cells.size());
        // Under the number: the solar term, a festival, the lunar month on its first day, else the lunar day.
        List<Calendar> days = calendarView.getCurrentMonthCalendars();
        // Indexes count from 24 February: 24 is 20 March, 12 is 8 March, 33 is 29 March and 19 is
        // 15 March.
        assertEquals("春分", days.get(24).getLunar());
        assertEquals("妇女节", days.get(12).getLunar());
        assertEquals("三月", days.get(33).getLunar());
        assertEquals("十六", days.get(19).getLunar());
        // A statutory work day from the remote config is marked on its day only.
        WorkEntity.WorkItemData workDay = new WorkEntity.WorkItemData();
        // Type 1 on index 22, which is 18 March.
        workDay.type = 1;
        workDay.targetDate = days.get(22).getTimeInMillis();
        HolidayConfig.setWorkItems(Collections.singletonList(workDay));
        calendarView.update();
        days = calendarView.getCurrentMonthCalendars();
        // The mark lands on 18 March only; 19 March keeps a null workStyle.
        assertEquals(Integer.valueOf(1), days.get(22).workStyle);
        assertNull(days.get(23).workStyle);

        // The pager is the second child, after the weekday header.
        ViewPager2 pager = (ViewPager2) calendarView.getChildAt(1);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        ShadowLooper.idleMainLooper();
        // Paging forward logs the month change, then a select of the 1st with isClick false.
        assertEquals("[month 2025-4, select 20250401 false]", events.toString());
        assertEquals("20250401", calendarView.getSelectedCalendar().toString());
        RecordingMonthView april = shownPage();
        // 1 April 2025 is a Tuesday, column 1, so the April page opens on Monday 31 March.
        assertEquals(1, april.cells.get("20250401")[0]);
        assertEquals("20250331", calendarView.getCurrentMonthCalendars().get(0).toString());
    }

    @Test
    public void tappedDayReachesTheSelectListener() {
        RecordingMonthView page = shownPage();
        float w = page.getWidth() / 7f;
        float h = page.itemHeight;
        // Column 3 is Thursday and row 3 starts on 17 March, so the tap hits 20 March.
        tap(page, 3.5f * w, 3.5f * h); // row 3, Thursday: 20 March
        assertEquals("[select 20250320 true]", events.toString());
        assertEquals("20250320", calendarView.getSelectedCalendar().toString());

        // A day of the month before selects it and turns the calendar to its month.
        events.clear();
        // The top-left cell is 24 February, in the month before.
        tap(page, 0.5f * w, 0.5f * h);
        assertEquals("[month 2025-2, select 20250224 true]", events.toString());
        // The February page opens on 27 January, so index 10 is 6 February, inside the month.
        assertTrue(calendarView.getCurrentMonthCalendars().get(10).isCurrentMonth());

        // December 2099 ends with days of 2100, outside the calendar's range.
        calendarView.scrollToCalendar(2099, 12, 31, false);
        ShadowLooper.idleMainLooper();
        events.clear();
        // The bottom-right cell of the December 2099 page is 10 January 2100; it is reported out
        // of range and the selection stays on 31 December 2099.
        tap(shownPage(), 6.5f * w, 5.5f * h);
        assertEquals("[out 21000110]", events.toString());
        assertEquals("20991231", calendarView.getSelectedCalendar().toString());
    }
}
