/*
 * Drives the calendar tab and the auspicious-day tab end to end under Robolectric on a 360dp by
 * 3000dp screen. Two host activities load one fragment each as the root content. Schedules are
 * inserted through TestSupport into a database that is cleared before each test, and RxJava's io
 * scheduler is swapped for trampoline so scans run where they start. Helpers read state back from
 * the views: a Recorder canvas captures the colours a month cell paints, tap turns a date into
 * touch coordinates on the current page, and await keeps running the main looper until an
 * asynchronous result shows. The tests compare the feed, picker, paging, tool tiles, festival list
 * and yi-word marks with values computed separately from the almanac and lunar helpers.
 */
package com.velsario.ifestarms.main.fragment;

import static com.velsario.ifestarms.TestSupport.day;
import static com.velsario.ifestarms.TestSupport.drag;
import static com.velsario.ifestarms.TestSupport.find;
import static com.velsario.ifestarms.TestSupport.insertSchedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.edit.CalDetailActivity;
import com.velsario.ifestarms.main.CCMryqActivity;
import com.velsario.ifestarms.main.CCTaiSuiActivity;
import com.velsario.ifestarms.main.CCYfcsActivity;
import com.velsario.ifestarms.main.adapter.CCWnlDayMoreAdapter;
import com.velsario.ifestarms.main.adapter.CCYiListAdapter;
import com.velsario.ifestarms.main.widget.CCWnlDayMoreView;
import com.velsario.ifestarms.physiology.CCPhySettingActivity;
import com.velsario.ifestarms.physiology.CCPhysiologyActivity;
import com.velsario.ifestarms.widget.CCCalendarMonthView;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.splash.render.AlmanacDao;
import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.FestivalItem;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.base.core.common.util.support.YiListItem;

/** J4, J5: the calendar tab (month view and feed); J10: the auspicious-day tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CalendarTabsTest {

    /** The main screen's way of holding a tab: the fragment in a screen's container. */
    public static class WnlHost extends BaseActivity {
        @Override
        public int provideContentView() {
            return R.layout.cc_wnl_empty;
        }

        @Override
        public void onViewInitialized() {
            // The fragment goes into the window's content frame, which is why the tests later find
            // it with findFragmentById(android.R.id.content).
            loadRootFragment(android.R.id.content, new CCWNLFragment());
        }

        /**
         * Left empty, so everything the screen shows comes from what the fragment itself loads.
         */
        @Override
        public void performDataRequest() {
        }
    }

    /**
     * Keeps WnlHost's layout and empty request and changes only the fragment that is loaded.
     */
    public static class ZjrHost extends WnlHost {
        @Override
        public void onViewInitialized() {
            loadRootFragment(android.R.id.content, new CCZJRFragment());
        }
    }

    /** Keeps what a month cell draws: each text with its colour, and the colours of dots and fills. */
    private static class Recorder extends Canvas {
        /**
         * Keyed by the text drawn, so a text drawn twice keeps only its last colour, and looking
         * up a text that was never drawn gives null.
         */
        final Map<String, Integer> texts = new HashMap<>();
        final List<Integer> dots = new ArrayList<>();
        final List<Integer> fills = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only the paint colour is kept and positions are dropped, so assertions check what
            // appears and in which colour, not where.
            texts.put(text, paint.getColor());
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            dots.add(paint.getColor());
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            fills.add(paint.getColor());
        }
    }

    /**
     * The assertions treat this colour as the dot on a day with schedules, and SUITABLE_FILL as
     * the rounded fill on a day that suits the chosen yi word.
     */
    private static final int SCHEME_DOT = 0xFF666666;
    private static final int SUITABLE_FILL = 0xFFF5EEDD;

    @Before
    public void setUp() {
        // Scans and queries run where they are started; their results still arrive through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clearing all tables keeps schedules from an earlier test from showing up as dots or feed
        // rows.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline swap does not carry over into other
        // test classes.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until done holds (the schedule queries answer from Room's thread), 5 s at most. */
    private static void await(java.util.function.BooleanSupplier done) {
        // Polls every 10 ms and runs the main looper each time. After 5000 ms it returns without
        // failing, and the caller's assertEquals then reports the actual value.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            SystemClock.sleep(10);
            idle();
        }
    }

    private static void assertSchedules(Activity activity, String... titles) {
        // Waiting for the exact list first lets the assertion run after the query's result
        // arrives. With no titles, it waits until the row is gone or empty.
        await(() -> scheduleTitles(activity).equals(Arrays.asList(titles)));
        assertEquals(Arrays.asList(titles), scheduleTitles(activity));
    }

    private static void assertTitle(Activity activity, long millis) {
        // Only the year and month of millis matter, because the title is
        // DateUtils.formatYearMonth: 2 May and 1 May 2024 give the same title.
        await(() -> text(activity, R.id.title).equals(DateUtils.formatYearMonth(millis)));
        assertEquals(DateUtils.formatYearMonth(millis), text(activity, R.id.title));
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().visible().get();
        // idleFor advances the main looper's clock by 300 ms, so posts delayed up to that long
        // also run, which a bare idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Calendar cell(CalendarView calendarView, int year, int month, int dayOfMonth) {
        // The page's cells can include days of neighbouring months, as assertMarks' isCurrentMonth
        // check shows, so all three fields are matched.
        for (Calendar calendar : calendarView.getCurrentMonthCalendars()) {
            if (calendar.getYear() == year && calendar.getMonth() == month && calendar.getDay() == dayOfMonth) {
                return calendar;
            }
        }
        // Fails when the date is not on the current page, for example when asking for 20 June
        // while May is shown.
        throw new AssertionError("not on the page: " + year + "-" + month + "-" + dayOfMonth);
    }

    /** What the month view draws for a day of the shown month, not selected. */
    private static Recorder draw(CalendarView calendarView, Calendar calendar) {
        CCCalendarMonthView monthView = find(calendarView, CCCalendarMonthView.class);
        Recorder recorder = new Recorder();
        // prepareDraw runs before each cell is drawn. The first flag is true exactly when the cell
        // has a non-empty scheme, and the last is false, the not-selected case. The cell is drawn
        // at offset 0,0.
        monthView.prepareDraw();
        monthView.drawDayCell(recorder, calendar, 0, 0, !TextUtils.isEmpty(calendar.getScheme()), false);
        return recorder;
    }

    /** Taps a day on the shown month page. */
    private static void tap(CalendarView calendarView, int year, int month, int dayOfMonth) {
        ViewPager2 pager = find(calendarView, ViewPager2.class);
        // A ViewPager2's first child is its internal RecyclerView. The current page's view is
        // found through it by adapter position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        List<Calendar> days = calendarView.getCurrentMonthCalendars();
        int index = days.indexOf(cell(calendarView, year, month, dayOfMonth));
        // Assumes a 7-by-6 grid filling the page and aims at the cell's centre. For index 15:
        // column 15 % 7 = 1 and row 15 / 7 = 2, so x = width / 7 × 1.5 and y = height / 6 × 2.5.
        float x = page.getWidth() / 7f * (index % 7 + 0.5f);
        float y = page.getHeight() / 6f * (index / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a tap. idle() then runs whatever the
        // click posted to the main looper.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The titles in the feed's schedule row, empty without the row. */
    private static List<String> scheduleTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = activity.findViewById(R.id.rv_schedule);
        // A missing row gives an empty list rather than an exception, which is what
        // assertSchedules(host) with no titles waits for.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
        }
        return titles;
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch
        // after the previous check. Some launch must have happened, or getComponent is called on
        // null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void j4_monthViewMarksDaysAndFollowsSelectionPagingPickerAndToday() {
        // Today's start is used both to insert "Call" and to check the title. Dentist and Trip sit
        // on fixed days in May and June 2024 for the paging checks.
        long today = DateUtils.getTodayStartMillis();
        insertSchedule("Call", today);
        insertSchedule("Dentist", day(2024, 5, 14));
        insertSchedule("Trip", day(2024, 6, 20));
        WnlHost host = open(WnlHost.class);
        CalendarView calendarView = host.findViewById(R.id.calendarView);
        View todayButton = host.findViewById(R.id.iv_today);

        // opens on today, with today's schedules in the feed
        assertTrue(calendarView.getSelectedCalendar().isCurrentDay());
        assertTitle(host, today);
        // The today button stays hidden while today is the selected day.
        assertEquals(View.GONE, todayButton.getVisibility());
        assertSchedules(host, "Call");

        // the title's picker: a year back
        host.findViewById(R.id.title).performClick();
        CCWNLFragment fragment = (CCWNLFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ViewGroup wheels = (ViewGroup) fragment.getDatePicker().findViewById(R.id.timepicker);
        WheelView year = (WheelView) wheels.getChildAt(0);
        // Moves the year wheel one step back. The finish button then applies the picker, so the
        // selected year is the current year minus one and the today button appears.
        drag(year, -1);
        fragment.getDatePicker().findViewById(R.id.tv_finish).performClick();
        idle();
        Calendar picked = calendarView.getSelectedCalendar();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, picked.getYear());
        assertTitle(host, picked.getTimeInMillis());
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        assertSchedules(host);

        // May 2024: lunar days, the month on its first day, festival and solar term in their colours, schedule dots
        calendarView.scrollToCalendar(2024, 5, 2, false);
        assertTitle(host, day(2024, 5, 2));
        Recorder labour = draw(calendarView, cell(calendarView, 2024, 5, 1));
        // The exact ARGB values are compared: festival text, solar-term text, the lunar month name
        // drawn on its first day, and a plain lunar day each have their own colour.
        assertEquals(0xFFE03A3A, (int) labour.texts.get("劳动节"));
        assertEquals(0xFF23A34E, (int) draw(calendarView, cell(calendarView, 2024, 5, 5)).texts.get("立夏"));
        assertEquals(0xFF000000, (int) draw(calendarView, cell(calendarView, 2024, 5, 8)).texts.get("四月"));
        Recorder dentist = draw(calendarView, cell(calendarView, 2024, 5, 14));
        assertEquals(0xFF000000, (int) dentist.texts.get("初七"));
        // The solar day number is drawn as its own text, next to the lunar text.
        assertTrue(dentist.texts.containsKey("14"));
        assertTrue(dentist.dots.contains(SCHEME_DOT));
        // 15 May has no schedule, so it gets no scheme dot.
        assertFalse(draw(calendarView, cell(calendarView, 2024, 5, 15)).dots.contains(SCHEME_DOT));

        // tapping a day loads its schedules into the feed; a day without any removes the row
        tap(calendarView, 2024, 5, 14);
        assertSchedules(host, "Dentist");
        tap(calendarView, 2024, 5, 15);
        assertSchedules(host);

        // paging to the next month selects its first day and loads that month's dots
        ViewPager2 pager = find(calendarView, ViewPager2.class);
        // Jumps to the next page without animation. The view is expected to select 1 June and the
        // title to follow.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        assertEquals("2024-6-1", calendarView.getSelectedCalendar().getYear() + "-"
                + calendarView.getSelectedCalendar().getMonth() + "-" + calendarView.getSelectedCalendar().getDay());
        assertTitle(host, day(2024, 6, 1));
        // June's dots load on paging, so 20 June, the Trip day, has its dot.
        assertTrue(draw(calendarView, cell(calendarView, 2024, 6, 20)).dots.contains(SCHEME_DOT));

        // today's button goes back to today and hides
        todayButton.performClick();
        idle();
        assertTrue(calendarView.getSelectedCalendar().isCurrentDay());
        assertTitle(host, today);
        assertEquals(View.GONE, todayButton.getVisibility());
        assertSchedules(host, "Call");

        // two months in a row, before the first one's query answers: the month shown gets its dots
        calendarView.scrollToCalendar(2024, 5, 2, false);
        calendarView.scrollToCalendar(2024, 6, 2, false);
        await(() -> draw(calendarView, cell(calendarView, 2024, 6, 20)).dots.contains(SCHEME_DOT));
        assertTrue(draw(calendarView, cell(calendarView, 2024, 6, 20)).dots.contains(SCHEME_DOT));
    }

    @Test
    public void j5_feedShowsTheDayCardSchedulesToolsAndTheNextFiveFestivals() throws Exception {
        insertSchedule("Dentist", day(2024, 2, 10));
        WnlHost host = open(WnlHost.class);
        CalendarView calendarView = host.findViewById(R.id.calendarView);

        // the day card follows the selected day: lunar date, days from today, yi and ji of the almanac
        calendarView.scrollToCalendar(2024, 2, 10, false);
        idle();
        long[] fields = LunarCalendarHelper.solarToLunar(day(2024, 2, 10));
        AvoidSuitableEntity yiJi = AlmanacDao.query((int) fields[4], (int) fields[5]);
        assertEquals(LunarUtils.formatLunarDate(day(2024, 2, 10)), text(host, R.id.tv_lunar_date));
        assertEquals(yiJi.suitable, text(host, R.id.tv_yi));
        assertEquals(yiJi.avoid, text(host, R.id.tv_ji));
        // Only the suffix is checked because the count of days changes with the date of the run.
        assertTrue(text(host, R.id.tv_gap_day).endsWith("天前"));

        // its schedule row opens the schedule
        assertSchedules(host, "Dentist");
        ((RecyclerView) host.findViewById(R.id.rv_schedule)).getChildAt(0).performClick();
        // The detail screen is launched through the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(CalDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // the tool tiles; the period tile opens its settings until they are saved
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.hasSetPhysiology, false);
        host.findViewById(R.id.fl_slzq).performClick();
        assertEquals(CCPhySettingActivity.class.getName(), started(host));
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.hasSetPhysiology, true);
        host.findViewById(R.id.fl_slzq).performClick();
        assertEquals(CCPhysiologyActivity.class.getName(), started(host));
        host.findViewById(R.id.fl_yfcs).performClick();
        assertEquals(CCYfcsActivity.class.getName(), started(host));
        host.findViewById(R.id.fl_ts).performClick();
        assertEquals(CCTaiSuiActivity.class.getName(), started(host));
        host.findViewById(R.id.fl_mryq).performClick();
        assertEquals(CCMryqActivity.class.getName(), started(host));

        // the next five festivals from today, in date order
        CCWnlDayMoreView more = find(host.findViewById(R.id.rv_wnl), CCWnlDayMoreView.class);
        // The adapter is a private field, so it is read by reflection.
        Field adapterField = CCWnlDayMoreView.class.getDeclaredField("adapter");
        adapterField.setAccessible(true);
        CCWnlDayMoreAdapter adapter = (CCWnlDayMoreAdapter) adapterField.get(more);
        assertEquals(5, adapter.getData().size());
        // The first festival is not before today's start. The loop then checks the dates never
        // decrease, so two festivals on one date pass.
        assertTrue(adapter.getData().get(0).date >= DateUtils.getTodayStartMillis());
        for (int i = 1; i < 5; i++) {
            assertTrue(adapter.getData().get(i - 1).date <= adapter.getData().get(i).date);
        }
        // from 8 March 2025 the fifth is Qingming, whose day also brings 清明节: still five are shown
        Field lastDay = CCWnlDayMoreView.class.getDeclaredField("lastDay");
        lastDay.setAccessible(true);
        // lastDay is set to 8 March 2025 and the private getShowData is invoked to rebuild the
        // list from that day. The expected names show that the list still holds five entries even
        // though a second name falls on the fifth entry's day.
        lastDay.setLong(more, day(2025, 3, 8));
        Method rebuild = CCWnlDayMoreView.class.getDeclaredMethod("getShowData");
        rebuild.setAccessible(true);
        rebuild.invoke(more);
        List<String> names = new ArrayList<>();
        for (FestivalItem item : adapter.getData()) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("妇女节", "植树节", "春分", "愚人节", "清明"), names);
    }

    /** The days of the next 100 whose yi holds the word, in date order, as "lunar date/days from today". */
    private static List<String> suitingDays(String word) {
        List<String> days = new ArrayList<>();
        // Starts from the current time, not the day's start, and steps 86,400,000 ms at a time.
        // Index i is the count of days from today: i = 0 is today, and the third day checked gets
        // "/2".
        long millis = System.currentTimeMillis();
        for (int i = 0; i < 100; i++, millis += 24L * 60 * 60 * 1000) {
            if (suits(millis, word)) {
                days.add(LunarUtils.formatLunarDate(millis) + "/" + i);
            }
        }
        return days;
    }

    private static boolean suits(long millis, String word) {
        long[] fields = LunarCalendarHelper.solarToLunar(millis);
        AvoidSuitableEntity entity = AlmanacDao.query((int) fields[4], (int) fields[5]);
        // An empty word never suits, so assertMarks with "" expects no day to be filled.
        return !TextUtils.isEmpty(word) && entity != null && entity.suitable != null && entity.suitable.contains(word);
    }

    private static List<String> rows(CCYiListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (YiListItem item : adapter.getData()) {
            // Uses the same "lunarDate/days" shape as suitingDays, so the two lists compare
            // directly.
            rows.add(item.lunarDate + "/" + item.days);
        }
        return rows;
    }

    /** Every day of the shown month but today is filled exactly when it suits the word. */
    private static void assertMarks(CalendarView calendarView, String word) {
        for (Calendar calendar : calendarView.getCurrentMonthCalendars()) {
            // Today and the cells outside the shown month are skipped.
            if (calendar.isCurrentDay() || !calendar.isCurrentMonth()) {
                continue;
            }
            java.util.Calendar local = java.util.Calendar.getInstance();
            // month − 1 converts the calendar view's 1-based month to java.util.Calendar's 0-based
            // one, so 14 May 2024 becomes set(2024, 4, 14). The time of day stays the current one.
            local.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            // The message is the cell itself, so a failure names the day.
            assertEquals(calendar.toString(), suits(local.getTimeInMillis(), word),
                    draw(calendarView, calendar).fills.contains(SUITABLE_FILL));
        }
    }

    @Test
    public void j10_yiWordListsTheSuitingDaysAndMarksThemUntilDeselected() {
        ZjrHost host = open(ZjrHost.class);
        CalendarView calendarView = host.findViewById(R.id.calendarView);
        RecyclerView chips = host.findViewById(R.id.rv_yi);
        RecyclerView list = host.findViewById(R.id.rv_yi_list);
        CCYiListAdapter adapter = (CCYiListAdapter) list.getAdapter();
        // The chips at positions 0 and 1 are expected to hold these two words, since the clicks
        // below use those positions.
        String first = AppConfig.YiConfig.list[0];
        String second = AppConfig.YiConfig.list[1];

        // the first word is chosen at the start
        assertEquals(first, CCZJRFragment.selectedYi);
        assertEquals(suitingDays(first), rows(adapter));
        assertMarks(calendarView, first);

        // choosing another word
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(suitingDays(second), rows(adapter));
        assertFalse(chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).isSelected());
        assertTrue(chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());
        assertMarks(calendarView, second);

        // tapping it again empties the list and the marks
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(new ArrayList<String>(), rows(adapter));
        assertEquals("", CCZJRFragment.selectedYi);
        assertMarks(calendarView, "");

        // a word deselected while its scan's result is still on its way: the list stays empty
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(new ArrayList<String>(), rows(adapter));
    }
}
