/*
 * Exercises CalEditActivity through the ScheduleScreens helpers. openEditor with null and a day
 * starts a new item on that day, and openEditor with a stored row edits that row. save enters a
 * title and saves, and group reads the stored rows by title. The tests cover a one-off save,
 * refusal of an empty title, the repeat dialog, and the rebuild of a group when its rule changes.
 * They also cover the dropping of an event id on a rebuild, and a reminder moved ahead with the
 * picker wheels into a FakeCalendarProvider.
 */
package com.velsario.ifestarms.edit;

import static com.velsario.ifestarms.TestSupport.drag;
import static com.velsario.ifestarms.edit.ScheduleScreens.DAY;
import static com.velsario.ifestarms.edit.ScheduleScreens.group;
import static com.velsario.ifestarms.edit.ScheduleScreens.idle;
import static com.velsario.ifestarms.edit.ScheduleScreens.openEditor;
import static com.velsario.ifestarms.edit.ScheduleScreens.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.CalendarContract;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ad.splash.render.AccountUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import shared.lib.base.common.core.util.FakeCalendarProvider;

/**
 * J13: a schedule created through CalEditActivity / CalEditFragment, and the editor's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CalEditScreenTest {

    @Rule
    public final ScheduleScreens screens = new ScheduleScreens();

    @Test
    public void createsAOneOffScheduleForTheDayGiven() {
        long day = DateUtils.getTodayStartMillis() + 3 * DAY;
        Activity editor = openEditor(null, day);
        save(editor, "Dentist");

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        List<ScheduleEntity> saved = group("Dentist");
        assertEquals(1, saved.size());
        assertEquals(day, saved.get(0).todoDate);
        // A one-off item stores an empty repeat rule.
        assertEquals("", saved.get(0).repeatRule);
    }

    @Test
    public void refusesAnEmptyTitle() {
        Activity editor = openEditor(null, null);
        // Opened with no day and saved with an empty title.
        save(editor, "");
        assertEquals("请输入事项名称", ShadowToast.getTextOfLatestToast());
        // The editor stays open after the refusal.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void weeklyRuleNeedsAWeekdayThenCreatesItsRowsAndARuleEditRebuildsTheGroup() {
        Activity editor = openEditor(null, DateUtils.getTodayStartMillis());
        editor.findViewById(R.id.select_repeat).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.tv_repeat_week).performClick();
        // Weekly with no weekday picked: sure shows a warning toast and the dialog stays open.
        repeat.findViewById(R.id.sure_select).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_plz_set_repeat_rule), ShadowToast.getTextOfLatestToast());
        assertTrue(repeat.isShowing());
        repeat.findViewById(R.id.weekly_mo).performClick();
        // With Monday picked, sure closes the dialog.
        repeat.findViewById(R.id.sure_select).performClick();
        assertFalse(repeat.isShowing());
        save(editor, "Gym");

        List<ScheduleEntity> rows = group("Gym");
        // The weekly rule expands into 30 rows.
        assertEquals(30, rows.size());
        // The old groupId is kept to check later that the rebuild emptied it.
        String oldGroup = rows.get(0).groupId;

        // edit: the rule changes to daily, the prompt comes, confirming rebuilds the group
        Activity edit = openEditor(rows.get(0), null);
        edit.findViewById(R.id.select_repeat).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.findViewById(R.id.tv_repeat_day).performClick();
        rule.findViewById(R.id.sure_select).performClick();
        save(edit, "Gym");
        // A changed rule makes save ask for confirmation instead of saving at once.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_confirm).performClick();
        // Idling lets the rebuild finish before the database is read.
        idle();

        // The old group has no rows left; the rebuilt rows sit under another groupId.
        assertEquals(0, DbHelper.getInstance().querySchedules(AccountUtils.getUserId(), oldGroup).size());
        List<ScheduleEntity> rebuilt = group("Gym");
        assertEquals(30, rebuilt.size());
        // The daily rule also gives 30 rows, one day (86,400,000 ms) apart.
        assertEquals(DAY, rebuilt.get(1).todoDate - rebuilt.get(0).todoDate);
    }

    @Test
    public void aRebuildToANonRepeatingItemWithoutReminderDropsTheOldEventId() {
        Activity editor = openEditor(null, DateUtils.getTodayStartMillis());
        editor.findViewById(R.id.select_repeat).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.tv_repeat_day).performClick();
        repeat.findViewById(R.id.sure_select).performClick();
        save(editor, "Gym");
        ScheduleEntity first = group("Gym").get(0);
        // Event id 77 is put on the first row directly, so the rebuild has an old id to drop.
        DbHelper.getInstance().updateRepeatSchedulesWithEvent("Gym", 0, 0, 0, 77L, first.tag, first.userId, first.groupId, first.taskId);

        Activity edit = openEditor(group("Gym").get(0), null);
        edit.findViewById(R.id.select_repeat).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // The rule is switched to no repeat, with no reminder set.
        rule.findViewById(R.id.tv_no_repeat).performClick();
        rule.findViewById(R.id.sure_select).performClick();
        save(edit, "Gym");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();

        // The rebuilt single row has calendarEventId 0.
        assertEquals(0, group("Gym").get(0).calendarEventId);
    }

    /**
     * A reminder set to a time already past gets no calendar event; moved later to a time ahead,
     * the item gets its event.
     */
    @Test
    public void aPastReminderMovedAheadGetsItsCalendarEvent() {
        FakeCalendarProvider calendar = Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        save(openEditor(null, DateUtils.getTodayStartMillis()), "Dentist");
        ScheduleEntity item = group("Dentist").get(0);
        // Sets the reminder 60,000 ms (one minute) after the day's start, already past when the
        // test runs later in the day.
        DbHelper.getInstance().updateRepeatSchedules("Dentist", item.todoDate + 60_000, 0, 0, item.tag, item.userId, item.groupId);

        Activity edit = openEditor(group("Dentist").get(0), null);
        edit.findViewById(R.id.select_clock_time).performClick();
        // The picker's wheels are children of timepicker, reached by index.
        ViewGroup wheels = edit.findViewById(R.id.timepicker);
        // an hour and two minutes on: at 23:xx the hour wheel stops, the minutes still move ahead
        drag((WheelView) wheels.getChildAt(3), 1);
        // The fourth child moves one row and the fifth two rows, on to later items.
        drag((WheelView) wheels.getChildAt(4), 2);
        // tv_finish accepts the picked time before the save.
        edit.findViewById(R.id.tv_finish).performClick();
        save(edit, "Dentist");

        // After the save the row carries a positive event id.
        long eventId = group("Dentist").get(0).calendarEventId;
        assertTrue(eventId > 0);
        // The fake provider's events table holds a row under that id with the item's title.
        assertEquals("Dentist", calendar.table("events").get(eventId).getAsString(CalendarContract.Events.TITLE));
    }
}
