package shared.lib.base.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.CalendarContract;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.model.RepeatRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ad.splash.render.IdUtils;

/**
 * A repeat rule's expansion into one group's rows, as the edit screen saves a repeating item, and
 * the system calendar events of their reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CCApp.class)
public class RepeatRuleUtilsTest {

    @Test
    public void weeklyOnTwoWeekdaysGivesThoseDaysOfOneGroup() {
        RepeatRule rule = new RepeatRule();
        rule.setFreq(1);
        rule.setWeekly_tu(true);
        rule.setWeekly_th(true);
        rule.setCount(5);
        ScheduleEntity start = schedule(2025, Calendar.MARCH, 3); // a Monday

        // Count 5 with the Tuesday and Thursday flags gives 4, 6, 11, 13 and 18 March; the start
        // day is a Monday, matches neither flag and yields no row.
        List<ScheduleEntity> rows = RepeatRuleUtils.createSchedules(rule, start);

        assertEquals(dates(day(2025, 3, 4), day(2025, 3, 6), day(2025, 3, 11), day(2025, 3, 13), day(2025, 3, 18)), todoDates(rows));
        HashSet<String> taskIds = new HashSet<>();
        for (ScheduleEntity row : rows) {
            // Every row shares the start's group id and start time, keeps id 0 and carries the
            // rule serialized with its weekly_tu flag, while the task ids all differ and the first
            // row reuses the start's.
            assertEquals(start.groupId, row.groupId);
            assertEquals(0, row.id);
            assertEquals(start.startTime, row.startTime);
            assertTrue(row.repeatRule.contains("\"weekly_tu\":true"));
            taskIds.add(row.taskId);
        }
        assertEquals(5, taskIds.size());
        assertEquals(start.taskId, rows.get(0).taskId);
        assertEquals("每周二、四", RepeatRuleUtils.getDescription(rule));
    }

    @Test
    public void monthlyOnThe31stSkipsShorterMonths() {
        RepeatRule rule = new RepeatRule();
        rule.setFreq(2);
        rule.setMonthly_num(31);
        rule.setCount(4);

        List<ScheduleEntity> rows = RepeatRuleUtils.createSchedules(rule, schedule(2025, Calendar.JANUARY, 31));

        // Count 4 from 31 January: February, April and June have no 31st and are skipped, not
        // moved to their last day, which leaves January, March, May and July.
        assertEquals(dates(day(2025, 1, 31), day(2025, 3, 31), day(2025, 5, 31), day(2025, 7, 31)), todoDates(rows));
    }

    @Test
    public void lunarYearlyFollowsTheLunarDate() {
        RepeatRule rule = new RepeatRule();
        rule.setFreq(3);
        rule.setLunar(true);
        // day takes a 1-based month, unlike schedule, so this is 10 February 2024.
        long springFestival2024 = day(2024, 2, 10); // 正月初一
        rule.setYearly_date(springFestival2024);
        rule.setCount(3);

        List<ScheduleEntity> rows = RepeatRuleUtils.createSchedules(rule, schedule(2024, Calendar.FEBRUARY, 10));

        // The lunar new year falls on 29 January 2025 and 17 February 2026, so the rows follow the
        // lunar date and not 10 February.
        assertEquals(dates(springFestival2024, day(2025, 1, 29), day(2026, 2, 17)), todoDates(rows));
        assertEquals("每年农历正月初一", RepeatRuleUtils.getDescription(rule));
    }

    @Test
    public void reminderBecomesACalendarEventOnlyWithThePermission() {
        RepeatRule rule = new RepeatRule();
        rule.setFreq(0);
        rule.setCount(2);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ScheduleEntity start = schedule(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Sets a clock time of 9:00 on tomorrow's date; each event's DTSTART is expected at 9:00
        // on its own row's day.
        start.clockTime = start.todoDate + 9 * 3600_000L;
        // Registers the provider under CalendarContract.AUTHORITY so that calendar writes made
        // through the application's resolver reach it.
        FakeCalendarProvider calendar = Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);

        for (ScheduleEntity row : RepeatRuleUtils.createSchedules(rule, start)) {
            assertEquals(0, row.calendarEventId);
        }
        // Without calendar permissions no row gets an event id, and no table exists at all, so not
        // even a query reached the provider.
        assertTrue(calendar.tables.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        List<ScheduleEntity> rows = RepeatRuleUtils.createSchedules(rule, start);

        Map<Long, ContentValues> events = calendar.table("events");
        // Two rows give two events and two reminders but only one calendar row.
        assertEquals(2, events.size());
        assertEquals(1, calendar.table("calendars").size());
        assertEquals(2, calendar.table("reminders").size());
        for (ScheduleEntity row : rows) {
            // calendarEventId holds the id from the provider's insert, which is the key of the
            // events map.
            ContentValues event = events.get(row.calendarEventId);
            assertEquals("Title", event.getAsString(CalendarContract.Events.TITLE));
            assertEquals(row.todoDate + 9 * 3600_000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        }
    }

    static ScheduleEntity schedule(int year, int month, int dayOfMonth) {
        ScheduleEntity schedule = new ScheduleEntity();
        schedule.title = "Title";
        schedule.userId = "0";
        schedule.groupId = IdUtils.newGroupId();
        schedule.taskId = IdUtils.newTaskId();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        schedule.todoDate = calendar.getTimeInMillis();
        schedule.startTime = schedule.todoDate;
        return schedule;
    }

    /**
     * Shifts a 1-based month to Calendar's 0-based one, so day(2025, 3, 4) is 4 March 2025 at
     * local midnight.
     */
    private static long day(int year, int month, int dayOfMonth) {
        return schedule(year, month - 1, dayOfMonth).todoDate;
    }

    private static List<Long> dates(long... days) {
        List<Long> list = new ArrayList<>();
        for (long d : days) {
            list.add(d);
        }
        return list;
    }

    private static List<Long> todoDates(List<ScheduleEntity> rows) {
        List<Long> list = new ArrayList<>();
        for (ScheduleEntity row : rows) {
            list.add(row.todoDate);
        }
        return list;
    }
}
