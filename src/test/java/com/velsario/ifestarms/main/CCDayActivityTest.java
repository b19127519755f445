/*
 * Drives CCDayActivity and the screens it starts under Robolectric, with the database emptied
 * before each test. A page is reached by tapping its title as a user would, then polling until the
 * fragment tagged "f" plus the page index has laid out more than one row in rv_day. Rows are read
 * from the swipe list's origin adapter, where type 1 is a year header and type 2 a day. The
 * reminder test follows the started intent into the editor, saves, and polls for the record by the
 * day mark the editor received; the detail test compares the opened screen with SolarTermFactory's
 * data for the term.
 */
package com.velsario.ifestarms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.main.adapter.CCDayAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.splash.render.DateUtils;
import ad.splash.render.DayItem;
import ad.splash.render.DbHelper;
import ad.splash.render.PickerTheme;
import ad.splash.render.SolarTermFactory;

/** J11: the three pages of CCDayActivity, a row's reminder and the day detail. */
@RunWith(RobolectricTestRunner.class)
public class CCDayActivityTest {

    /**
     * The 24 terms in calendar order from January: a term's index gives its month (index / 2) and
     * whether it falls early or late in that month.
     */
    private static final List<String> TERMS = Arrays.asList("小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明",
            "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
            "小雪", "大雪", "冬至");

    /**
     * Kept so a test can pause and resume the activity, as happens on coming back from another
     * screen.
     */
    private ActivityController<CCDayActivity> controller;
    private CCDayActivity activity;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so no reminder left by another test marks a row as
        // already added.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        controller = Robolectric.buildActivity(CCDayActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void pagesListHolidaysTheNextTwentyFourTermsAndFestivalsWithTheirGaps() {
        RecyclerView holidays = page(0);
        // Compared as sets, so a holiday listed under two years still matches once.
        assertEquals(new HashSet<>(Arrays.asList("元旦", "春节", "清明节", "劳动节", "端午节", "中秋节", "国庆节")),
                new HashSet<>(names(rows(holidays))));
        assertDatedUnderTheirYears(holidays);

        RecyclerView termList = page(1);
        List<DayItem> terms = rows(termList);
        assertEquals(24, terms.size());
        assertEquals(new HashSet<>(TERMS), new HashSet<>(names(terms)));
        // The first term is not before today: the page lists the next 24 from today on.
        assertTrue(terms.get(0).time >= DateUtils.getTodayStartMillis());
        assertDatedUnderTheirYears(termList);
        Calendar calendar = Calendar.getInstance();
        for (DayItem term : terms) {
            // term i falls in month i / 2: the even ones on the 3rd to the 8th, the odd ones on the 18th to the 24th
            int index = TERMS.indexOf(term.name);
            calendar.setTimeInMillis(term.time);
            // E.g. 立春 has index 2: month 1 (February, since Calendar months start at 0), on day 3
            // to 8.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            assertEquals(term.name, index / 2, calendar.get(Calendar.MONTH));
            assertTrue(term.name + " " + day, index % 2 == 0 ? day >= 3 && day <= 8 : day >= 18 && day <= 24);
        }

        RecyclerView festivals = page(2);
        List<DayItem> festivalRows = rows(festivals);
        // Only a lower bound, since the festival count is not fixed here.
        assertTrue(festivalRows.size() > 20);
        assertDatedUnderTheirYears(festivals);
        DayItem first = festivalRows.get(0);
        // Days from today's start to the first festival, rounded so a daylight-saving hour still
        // gives a whole day; 0 shows 今天 and e.g. 3 shows 3天后. Position 1 is that festival's row,
        // after the year header at 0.
        long gap = Math.round((first.time - DateUtils.getTodayStartMillis()) / 86400000.0);
        assertEquals(gap == 0 ? "今天" : gap + "天后", text(row(festivals, 1), R.id.tv_day_gap));
        assertEquals(first.name, text(row(festivals, 1), R.id.tv_name));
    }

    @Test
    public void aReminderAddedFromARowIsSavedEditedAndDeleted() {
        RecyclerView festivals = page(2);
        // Index 1 of the data is the item behind row position 1, the first festival after its year
        // header.
        DayItem item = adapter(festivals).getData().get(1);
        // A row with no reminder shows only the add button.
        assertButtons(row(festivals, 1), true);

        row(festivals, 1).findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalEditActivity.class.getName(), add.getComponent().getClassName());
        // The day mark passed to the editor is the key the saved record is looked up by.
        String mark = add.getStringExtra("bundle_schedule_day_mark");
        Activity edit = Robolectric.buildActivity(CalEditActivity.class, add).setup().get();
        // Saving without edits keeps what the row passed in, checked below as the item's name and
        // its day start.
        edit.findViewById(R.id.tv_save).performClick();
        // The save finishes off the main thread, so the record is polled until it appears.
        await(() -> DbHelper.getInstance().queryRecord(mark) != null);
        RecordEntity record = DbHelper.getInstance().queryRecord(mark);
        assertEquals(item.name, record.title);
        assertEquals(DateUtils.getDayStartMillis(item.time), record.startTime);

        // back from the editor: the page's onResume rebinds its rows
        controller.pause().resume();
        idle();
        // The rebound row now shows edit and delete in place of add.
        assertButtons(row(festivals, 1), false);
        row(festivals, 1).findViewById(R.id.tv_edit).performClick();
        // Edit opens the editor with the stored entity, whose groupId must match the saved
        // record's.
        ScheduleEntity edited = shadowOf(activity).getNextStartedActivity().getParcelableExtra("bundle_schedule_entity");
        assertEquals(record.groupId, edited.groupId);

        row(festivals, 1).findViewById(R.id.tv_delete).performClick();
        // Delete asks in a dialog; confirming removes the record by its mark and the row returns
        // to showing add.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(DbHelper.getInstance().queryRecord(mark));
        assertButtons(row(festivals, 1), true);
    }

    @Test
    public void aTermRowOpensItsDetailAndAFestivalRowDoesNot() {
        RecyclerView terms = page(1);
        DayItem term = rows(terms).get(0);
        // Tapping a term row starts the day detail screen.
        row(terms, 1).findViewById(R.id.day_item_view).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCDayDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(CCDayDetailActivity.class, open).setup().get();
        // Expected texts come from the factory for the same term name; each left and right item
        // becomes one child row.
        PickerTheme info = SolarTermFactory.createTermInfo(term.name);
        assertEquals(info.title, text(detail.getWindow().getDecorView(), R.id.tv_introduce));
        LinearLayout first = detail.findViewById(R.id.ll_first);
        assertEquals(info.leftItems.size(), first.getChildCount());
        assertEquals(info.leftItems.get(0).second, text(first.getChildAt(0), R.id.tv_first_right));
        LinearLayout second = detail.findViewById(R.id.ll_second);
        assertEquals(info.rightItems.size(), second.getChildCount());
        assertEquals(info.rightItems.get(0).first, text(second.getChildAt(0), R.id.tv_second_top));

        RecyclerView festivals = page(2);
        row(festivals, 1).findViewById(R.id.day_item_view).performClick();
        // A festival row's tap starts nothing, so no intent is waiting.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The list of a page, shown by tapping its title as a user does. */
    private RecyclerView page(int index) {
        // Titles in page order; the first view whose text contains the title is tapped.
        String title = Arrays.asList("法定节假日", "二十四节气", "热门节日").get(index);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
            // More than one laid-out child means at least the year header and one day row are on
            // screen.
            return fragment != null && fragment.getView() != null
                    && ((RecyclerView) fragment.getView().findViewById(R.id.rv_day)).getChildCount() > 1;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("f" + index)
                .requireView().findViewById(R.id.rv_day);
    }

    private static CCDayAdapter adapter(RecyclerView list) {
        // The list is a SwipeRecyclerView whose own adapter wraps the page's; the origin adapter
        // holds the DayItem data.
        return (CCDayAdapter) ((SwipeRecyclerView) list).getOriginAdapter();
    }

    /** The day rows, without the year headers. */
    private static List<DayItem> rows(RecyclerView list) {
        List<DayItem> rows = new ArrayList<>();
        for (DayItem item : adapter(list).getData()) {
            // Type 2 marks a day row; type 1 rows are year headers.
            if (item.getItemType() == 2) {
                rows.add(item);
            }
        }
        return rows;
    }

    private static List<String> names(List<DayItem> rows) {
        List<String> names = new ArrayList<>();
        for (DayItem item : rows) {
            names.add(item.name);
        }
        return names;
    }

    /** The day rows in date order, each under the header of its own year. */
    private static void assertDatedUnderTheirYears(RecyclerView list) {
        Calendar calendar = Calendar.getInstance();
        // last starts at 0 and year at -1, so a day listed before any header fails the year check.
        long last = 0;
        int year = -1;
        for (DayItem item : adapter(list).getData()) {
            if (item.getItemType() == 1) {
                year = item.year;
                continue;
            }
            // Days must not go back in time; equal times are allowed.
            assertTrue(item.name, item.time >= last);
            last = item.time;
            calendar.setTimeInMillis(item.time);
            assertEquals(item.name, calendar.get(Calendar.YEAR), year);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition gives null
        // for a row that is not.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * canAdd true expects only add visible; false expects edit and delete visible with add hidden.
     */
    private static void assertButtons(View row, boolean canAdd) {
        assertEquals(canAdd, row.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        assertEquals(!canAdd, row.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        assertEquals(!canAdd, row.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, so delayed tasks due within that window run
        // too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(BooleanSupplier condition) {
        // Ten-second limit by the wall clock; each pass moves the looper 50 ms on, so delayed
        // posts run while work on other threads completes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
        }
    }
}
