package com.velsario.ifestarms.physiology;

import static com.velsario.ifestarms.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.TestSupport;
import com.velsario.ifestarms.main.widget.SwitchButton;
import com.velsario.ifestarms.widget.CCPhysiologyMonthView;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;

import ad.splash.render.DateUtils;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PeriodTrackerTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private final TimeZone savedZone = TimeZone.getDefault();
    /** The last period began 9 days ago: with a 28-day cycle today opens the ovulation window. */
    private long start;

    @Before
    public void setUp() {
        MmkvHelper.clearDefault();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        start = DateUtils.getTodayStartMillis() - 9 * DAY;
        // as the date picker leaves it: the day with a time of day
        MmkvHelper.putLongToDefault("phy_yj_start_day", start + 15 * 60 * 60 * 1000L);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        TimeZone.setDefault(savedZone);
    }

    /**
     * J21: settings chosen and saved (period length through its picker, the start through the date
     * picker, show on home) open the period screen, which shows today's phase, its day and the
     * days to the next period, and whose month view marks the period, the ovulation day and the
     * window. Reopened, the settings screen shows the saved values, and saving again only closes.
     */
    @Test
    public void savedSettingsGiveThePhaseTheCountsAndTheMarks() {
        CCPhySettingActivity settings = Robolectric.buildActivity(CCPhySettingActivity.class).setup().get();
        assertEquals("28", text(settings, R.id.tv_zqts));
        settings.findViewById(R.id.ll_jqts).performClick();
        settings.getDurationPicker().setSelectOptions(3);
        settings.getDurationPicker().findViewById(R.id.tv_confirm).performClick();
        assertEquals("5", text(settings, R.id.tv_jqts));
        assertFalse(settings.getDurationPicker().isShowing());

        settings.findViewById(R.id.ll_yj_start).performClick();
        TextView preview = (TextView) settings.getStartDatePicker().findViewById(R.id.tv_select_date);
        assertTrue(preview.getText().toString().contains(LunarUtils.formatLunarDate(start)));
        settings.getStartDatePicker().findViewById(R.id.tv_confirm).performClick();
        assertEquals(DateUtils.formatChineseFullDate(start), text(settings, R.id.tv_start_day));
        settings.findViewById(R.id.switch_home_show).performClick();
        Intent opened = save(settings);
        assertEquals(CCPhysiologyActivity.class.getName(), opened.getComponent().getClassName());

        CCPhysiologyActivity screen = Robolectric.buildActivity(CCPhysiologyActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the text of the ovulation days (types 2 and 3), and the first day of that phase
        assertEquals("\u5f53\u524d\u5904\u5728\u5371\u9669\u671f", text(screen, R.id.tv_cur_period));
        assertEquals(String.format("\u7b2c%d\u5929", 1), text(screen, R.id.tv_d_day));
        assertEquals("19", text(screen, R.id.tv_next_yj_day));

        CCPhysiologyMonthView monthView = find(screen.getWindow().getDecorView(), CCPhysiologyMonthView.class);
        assertNotNull(monthView);
        Bitmap period = markOf(monthView, 0);
        Bitmap ovulationDay = markOf(monthView, 14);
        Bitmap window = markOf(monthView, 9);
        assertNotNull(period);
        assertNotNull(ovulationDay);
        assertNotNull(window);
        assertNotSame(period, ovulationDay);
        assertNotSame(period, window);
        assertNotSame(ovulationDay, window);
        for (int day = -1; day <= 28; day++) {
            Bitmap expected = day == 14 ? ovulationDay : day >= 9 && day <= 18 ? window
                    : day >= 0 && day < 5 || day == 28 ? period : null;
            assertSame("day " + day, expected, markOf(monthView, day));
        }
        // the header follows the month shown; the today button shows only away from today
        CalendarView calendarView = screen.findViewById(R.id.calendarView);
        screen.findViewById(R.id.iv_next_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DateUtils.formatYearMonth(calendarView.getSelectedCalendar().getTimeInMillis()), text(screen, R.id.tv_show_month));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_today).getVisibility());
        screen.findViewById(R.id.iv_today).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calendarView.getSelectedCalendar().isCurrentDay());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_today).getVisibility());

        CCPhySettingActivity again = Robolectric.buildActivity(CCPhySettingActivity.class).setup().get();
        assertEquals("28", text(again, R.id.tv_zqts));
        assertEquals("5", text(again, R.id.tv_jqts));
        assertEquals(DateUtils.formatChineseFullDate(start), text(again, R.id.tv_start_day));
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_home_show)).isChecked());
        assertNull(save(again));
    }

    /**
     * The chosen reminder days become calendar events at 9:00 before each period of the year
     * ahead; saving other days replaces them, and saving the same days again adds none.
     */
    @Test
    public void remindersFollowTheSavedDays() {
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CCPhySettingActivity settings = Robolectric.buildActivity(CCPhySettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_remind).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_remind).getVisibility());
        settings.findViewById(R.id.tv_remind1).performClick();
        save(settings);
        assertEquals(reminders("距离月经期还有1天", 1), calendar.events);

        CCPhySettingActivity again = Robolectric.buildActivity(CCPhySettingActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.tv_remind1).isSelected());
        again.findViewById(R.id.tv_remind1).performClick();
        again.findViewById(R.id.tv_remind0).performClick();
        save(again);
        assertEquals(reminders("今天是月经期第一天", 0), calendar.events);

        int added = calendar.added;
        save(Robolectric.buildActivity(CCPhySettingActivity.class).setup().get());
        assertEquals(added, calendar.added);
        assertEquals(reminders("今天是月经期第一天", 0), calendar.events);

        // switched off and on again, the reminder keeps its chosen day
        CCPhySettingActivity toggled = Robolectric.buildActivity(CCPhySettingActivity.class).setup().get();
        toggled.findViewById(R.id.rl_remind).performClick();
        toggled.findViewById(R.id.rl_remind).performClick();
        save(toggled);
        assertEquals(reminders("今天是月经期第一天", 0), calendar.events);
    }

    /** Opened from the 29th to the 31st, next and previous still move one month each. */
    @Test
    public void monthButtonsStepOneMonthLateInTheMonth() {
        // A zone whose date is the 29th or later today: zone offsets reach about 24 days.
        long now = System.currentTimeMillis();
        TimeZone lateInMonth = null;
        for (int days = -24; days <= 24 && lateInMonth == null; days++) {
            TimeZone zone = new SimpleTimeZone(days * (int) DAY, "shifted " + days);
            Calendar date = Calendar.getInstance(zone);
            date.setTimeInMillis(now);
            lateInMonth = date.get(Calendar.DAY_OF_MONTH) >= 29 ? zone : null;
        }
        Assume.assumeNotNull(lateInMonth);
        TimeZone.setDefault(lateInMonth);
        CCPhysiologyActivity screen = Robolectric.buildActivity(CCPhysiologyActivity.class).setup().get();
        CalendarView calendarView = screen.findViewById(R.id.calendarView);
        calendarView.scrollToCalendar(2027, 2, 1, false);
        screen.findViewById(R.id.iv_next_month).performClick();
        assertEquals(3, calendarView.getSelectedCalendar().getMonth());
        screen.findViewById(R.id.iv_prev_month).performClick();
        screen.findViewById(R.id.iv_prev_month).performClick();
        assertEquals(1, calendarView.getSelectedCalendar().getMonth());
    }

    /** Clicks save; returns the screen it opened, or null. */
    private static Intent save(CCPhySettingActivity settings) {
        settings.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Start -> title of the reminders of the periods that begin in the year ahead. */
    private Map<Long, String> reminders(String title, int daysBefore) {
        Map<Long, String> events = new TreeMap<>();
        long today = DateUtils.getTodayStartMillis();
        for (long period = start + 28 * DAY; period <= today + 365 * DAY; period += 28 * DAY) {
            events.put(period - daysBefore * DAY + 9 * 60 * 60 * 1000L, title);
        }
        return events;
    }

    /** The mark the month view draws on a day of the cycle (0 the first day of the period). */
    private Bitmap markOf(CCPhysiologyMonthView monthView, int cycleDay) {
        return TestSupport.markOf(monthView, start + cycleDay * DAY + DAY / 2);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The system calendar: one local calendar, its events (start -> title) and their alerts. */
    public static class FakeCalendar extends ContentProvider {
        final Map<Long, String> events = new TreeMap<>();
        final Map<Long, Long> startById = new TreeMap<>();
        int added;
        boolean hasCalendar;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (hasCalendar) {
                cursor.addRow(new Object[]{1L});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            if (table.equals("calendars")) {
                hasCalendar = true;
                return ContentUris.withAppendedId(uri, 1);
            }
            if (!table.equals("events")) {
                return ContentUris.withAppendedId(uri, 1);
            }
            long id = ++added;
            long begin = values.getAsLong(CalendarContract.Events.DTSTART);
            events.put(begin, values.getAsString(CalendarContract.Events.TITLE));
            startById.put(id, begin);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            Long begin = startById.remove(ContentUris.parseId(uri));
            return begin != null && events.remove(begin) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
