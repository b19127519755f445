/*
 * Drives DbHelper directly against an AppDatabase that is cleared before each test, running under
 * CCApp. The first test follows a group through its life: a record and schedule are inserted,
 * edited with updateRecord and updateSchedules, a repeat rule is expanded into rows, calendar
 * events are attached through a FakeCalendarProvider, and events, schedules and record are deleted
 * in that order. The second test checks the order getScheduleList emits before and after a drag,
 * and that ScheduleEntity.compareTo is consistent. newItem and record build matching rows that
 * share a groupId and dayMark. awaitTitles pumps the main looper until the subscriber's latest
 * emission matches.
 */
package com.velsario.ifestarms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.CalendarContract;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.main.entity.CalenderEntity;
import com.velsario.ifestarms.model.RepeatRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.splash.render.AccountUtils;
import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import ad.splash.render.IdUtils;
import ad.splash.render.MmkvHelper;
import io.reactivex.subscribers.TestSubscriber;
import shared.lib.base.common.core.util.CalendarEventUtil;
import shared.lib.base.common.core.util.FakeCalendarProvider;
import shared.lib.base.common.core.util.RepeatRuleUtils;

/**
 * The schedules database driven through DbHelper the way CalEditFragment saves, edits and deletes,
 * and the home list's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CCApp.class)
public class ScheduleDatabaseTest {

    /**
     * Read once when the class loads; every query below is keyed on it.
     */
    private static final String USER = AccountUtils.getUserId();
    private DbHelper db;

    @Before
    public void setUp() {
        // All tables are wiped so each test starts empty, and homeHasDrag is reset so the list
        // uses its default order until a test turns dragging on.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, false);
        db = DbHelper.getInstance();
    }

    @Test
    public void saveEditOneEditGroupAndDeleteGroup() {
        // Pins the user id that every row and query in this test shares.
        assertEquals("0", USER);
        // Save a one-off item (createNewGroup + createScheduleData).
        ScheduleEntity single = newItem("Dentist", DateUtils.getTodayStartMillis() + 3 * DAY, 0);
        // The record is inserted before the schedule, the same order insert uses.
        db.insertRecord(record(single));
        db.insertSchedule(single);

        // Edit it: title and time, as the direct save path does.
        long moved = single.todoDate + DAY;
        // Record and schedule rows of the group both get the new title and date; the other
        // arguments are passed as 0.
        db.updateRecord("Dentist 2", 0, 0, 0, moved, 0, USER, single.groupId);
        db.updateSchedules("Dentist 2", 0, 0, 0, moved, moved, 0, USER, single.groupId);
        // The one-off group has a single row, so get(0) is that row.
        ScheduleEntity edited = db.querySchedules(USER, single.groupId).get(0);
        assertEquals("Dentist 2", edited.title);
        assertEquals(moved, edited.todoDate);

        // Save a daily repeat group, then add a reminder to it: each future occurrence gets its
        // own calendar event, and keeps it.
        FakeCalendarProvider calendar = Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted so CalendarEventUtil can write to the fake
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RepeatRule rule = new RepeatRule();
        rule.setFreq(0);
        // A count of 3 gives three rows, which the later check of three event ids relies on.
        rule.setCount(3);
        ScheduleEntity repeat = newItem("Run", DateUtils.getTodayStartMillis() + DAY, 0);
        db.insertRecord(record(repeat));
        db.insertSchedules(RepeatRuleUtils.createSchedules(rule, repeat));
        // Seven hours after the first day's start (that start plus 25,200,000 ms);
        // combineDateAndTime puts that time of day on each occurrence's own date.
        long clock = repeat.todoDate + 7 * 3600_000L;
        for (ScheduleEntity item : db.querySchedules(USER, repeat.groupId)) {
            CalenderEntity event = new CalenderEntity();
            event.startTime = DateUtils.combineDateAndTime(item.todoDate, clock);
            event.taskContent = "Run";
            // Each occurrence gets its own event id from the provider.
            long eventId = CalendarEventUtil.addEvent(event, false);
            // The event id is stored only on the row named by taskId, so each row keeps its own
            // id.
            db.updateRepeatSchedulesWithEvent("Run", clock, 0, 0, eventId, 0, USER, repeat.groupId, item.taskId);
        }
        List<Long> eventIds = db.queryEventIds(USER, repeat.groupId);
        assertEquals(3, eventIds.size());
        // A set of size 3 proves the ids are distinct, not one id copied across the group.
        assertEquals(3, new java.util.HashSet<>(eventIds).size());
        assertTrue(eventIds.get(0) > 0);

        // Delete the group (deleteAllOldData): its events, schedules and record go; the other stays.
        for (long id : db.queryEventIds(USER, repeat.groupId)) {
            // Events are deleted first because their ids are read from the schedule rows removed
            // next.
            CalendarEventUtil.deleteEvent(String.valueOf(id));
        }
        db.deleteSchedules(USER, repeat.groupId);
        db.deleteRecords(USER, repeat.groupId);
        // The fake provider's events table is left empty.
        assertTrue(calendar.table("events").isEmpty());
        assertTrue(db.querySchedules(USER, repeat.groupId).isEmpty());
        // newItem set dayMark to "mark-" + title, so "mark-Run" looks up Run's record; null means
        // it was deleted.
        assertNull(db.queryRecord("mark-Run"));
        assertEquals(1, db.querySchedules(USER, single.groupId).size());
        // The untouched group's record still carries the edited title.
        assertEquals("Dentist 2", db.queryRecord("mark-Dentist").title);
    }

    @Test
    public void homeListPutsThePinnedFirstThenDragOrderAndAnniversariesLast() {
        long today = DateUtils.getTodayStartMillis();
        // Items are inserted out of order so the sort, not insertion, decides the result.
        ScheduleEntity oldAnniversary = insert(newItem("Wedding", today - 100 * DAY, AppConfig.Tag.anniversaryTag));
        ScheduleEntity inFive = insert(newItem("Trip", today + 5 * DAY, 0));
        ScheduleEntity anniversary = insert(newItem("Job", today - 10 * DAY, AppConfig.Tag.anniversaryTag));
        ScheduleEntity inTwo = insert(newItem("Exam", today + 2 * DAY, 0));
        ScheduleEntity pinned = newItem("Birthday", today + 10 * DAY, 0);
        pinned.isTop = 1;
        insert(pinned);

        // test() subscribes and keeps every emission; awaitTitles reads the latest one.
        TestSubscriber<List<ScheduleEntity>> list = db.getScheduleList(USER, today).test();
        // Pinned Birthday first, then Exam (2 days ahead) before Trip (5 days ahead), then the
        // anniversaries, Wedding (100 days ago) before Job (10 days ago).
        assertEquals(Arrays.asList("Birthday", "Exam", "Trip", "Wedding", "Job"), awaitTitles(list, "Birthday", "Exam", "Trip", "Wedding", "Job"));

        // Dragging Trip above Exam: the stored order wins once the user has dragged.
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, true);
        // Trip gets sort 2 and Exam sort 1; with homeHasDrag on, the list then puts Trip ahead of
        // Exam.
        db.updateGroupSort(Arrays.asList(inFive.groupId, inTwo.groupId), Arrays.asList(2, 1));
        assertEquals(Arrays.asList("Birthday", "Trip", "Exam", "Wedding", "Job"), awaitTitles(list, "Birthday", "Trip", "Exam", "Wedding", "Job"));
        // Disposed before the comparator checks, which need no database.
        list.dispose();

        // The order is a total one: equal items compare 0 and two anniversaries compare both ways.
        List<ScheduleEntity> many = new ArrayList<>();
        // 64 anniversaries with distinct ids and dates, shuffled with a fixed seed so the run
        // repeats; on a list this size Collections.sort can throw IllegalArgumentException when
        // compareTo breaks its contract.
        for (int i = 0; i < 64; i++) {
            ScheduleEntity item = newItem("A" + i, today - i * DAY, AppConfig.Tag.anniversaryTag);
            item.id = i;
            many.add(item);
        }
        Collections.shuffle(many, new java.util.Random(1));
        Collections.sort(many);
        // Reflexive: an item compares equal to itself.
        assertEquals(0, anniversary.compareTo(anniversary));
        // Antisymmetric: swapping the operands flips the sign.
        assertEquals(-Integer.signum(oldAnniversary.compareTo(anniversary)), Integer.signum(anniversary.compareTo(oldAnniversary)));
        // Two different anniversaries do not tie.
        assertNotEquals(0, oldAnniversary.compareTo(anniversary));
    }

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * Returns the row as read back from the database, not the object passed in.
     */
    private ScheduleEntity insert(ScheduleEntity schedule) {
        db.insertRecord(record(schedule));
        db.insertSchedule(schedule);
        return db.querySchedules(USER, schedule.groupId).get(0);
    }

    /**
     * dayMark "mark-" + title is the key later given to queryRecord; an empty repeatRule makes a
     * one-off item.
     */
    private static ScheduleEntity newItem(String title, long day, int tag) {
        ScheduleEntity schedule = new ScheduleEntity();
        schedule.userId = USER;
        schedule.groupId = IdUtils.newGroupId();
        schedule.taskId = IdUtils.newTaskId();
        schedule.title = title;
        schedule.todoDate = day;
        schedule.startTime = day;
        schedule.tag = tag;
        schedule.repeatRule = "";
        schedule.dayMark = "mark-" + title;
        return schedule;
    }

    private static RecordEntity record(ScheduleEntity schedule) {
        RecordEntity record = new RecordEntity();
        record.userId = schedule.userId;
        record.groupId = schedule.groupId;
        record.title = schedule.title;
        record.startTime = schedule.todoDate;
        record.tag = schedule.tag;
        record.dayMark = schedule.dayMark;
        return record;
    }

    /** Runs the main looper until the list's latest emission has the expected titles, or 5 s pass. */
    private static List<String> awaitTitles(TestSubscriber<List<ScheduleEntity>> subscriber, String... expected) {
        List<String> titles = new ArrayList<>();
        // At most 500 rounds of a 10 ms sleep (about 5 s), ending early once the titles match; the
        // last titles seen are returned so a mismatch shows in the assertion.
        for (int i = 0; i < 500 && !titles.equals(Arrays.asList(expected)); i++) {
            // Idling runs what is queued on the main thread, so pending emissions are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            titles.clear();
            // With no emission yet, titles stays empty.
            if (subscriber.valueCount() > 0) {
                for (ScheduleEntity schedule : subscriber.values().get(subscriber.valueCount() - 1)) {
                    titles.add(schedule.title);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return titles;
    }
}
