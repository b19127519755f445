/*
 * Writes reminder events to the system calendar through the ContentResolver of CCApp.instance.
 * addEvent checks both calendar permissions and finds or creates the app's local calendar with
 * obtainCalendarId. It then inserts the event and an alert reminder for it, and returns the event
 * id. updateEvent and deleteEvent address an existing event by the id string stored with the
 * schedule. Every public method returns early without the permissions.
 */
package shared.lib.base.common.core.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.db.CalenderEvent;
import com.velsario.ifestarms.main.entity.CalenderEntity;

import java.util.TimeZone;

import ad.splash.render.PermissionUtil;

/**
 * The reminders as events of the system calendar (CalendarContract), each with an alert at its
 * start. The events go into the app's own local calendar, which is created the first time. Without
 * the calendar permissions nothing is read or written: addEvent then gives 0, the id that means
 * "no event" in table_schedule.
 */
public class CalendarEventUtil {

    /**
     * The account name, calendar name and owner of the app's local calendar; obtainCalendarId
     * matches on this name together with the local account type.
     */
    private static final String ACCOUNT_NAME = "schedule";
    /**
     * Every event lasts one hour from its start.
     */
    private static final long EVENT_MILLIS = 60 * 60 * 1000L;

    /**
     * @param allDay whether the event takes the whole day rather than starting at startTime
     * @return the new event's id, or 0 when there is no permission or the provider refused it
     */
    public static long addEvent(CalenderEntity entity, boolean allDay) {
        Context context = CCApp.instance;
        if (!hasPermission(context)) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        long calendarId = obtainCalendarId(context);
        // 0 or less means the calendar could be neither found nor created.
        if (calendarId <= 0) {
            return 0;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, entity.taskContent);
        event.put(CalendarContract.Events.DTSTART, entity.startTime);
        event.put(CalendarContract.Events.DTEND, entity.startTime + EVENT_MILLIS);
        event.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        // All-day events are kept in UTC, as the calendar provider expects for them; timed events
        // take the device's time zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, allDay ? "UTC" : TimeZone.getDefault().getID());
        // Marks the event as having the reminder inserted below.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // When the provider refuses the event there is no Uri, and no reminder is added.
        if (eventUri == null) {
            return 0;
        }
        long eventId = ContentUris.parseId(eventUri);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // Zero minutes before the start, so the alert comes at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder insert's result is not checked; the event id is returned either way.
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    /**
     * Moves an event to the given title and start.
     */
    public static void updateEvent(CalenderEvent event) {
        Context context = CCApp.instance;
        if (!hasPermission(context)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.getTaskContent());
        values.put(CalendarContract.Events.DTSTART, event.getStartTime());
        // The end moves with the start, so the event keeps its one-hour length; its reminder row
        // is left as it is.
        values.put(CalendarContract.Events.DTEND, event.getStartTime() + EVENT_MILLIS);
        context.getContentResolver().update(eventUri(event.getEventId()), values, null, null);
    }

    public static void deleteEvent(String eventId) {
        Context context = CCApp.instance;
        if (!hasPermission(context)) {
            return;
        }
        context.getContentResolver().delete(eventUri(eventId), null, null);
    }

    private static boolean hasPermission(Context context) {
        return PermissionUtil.checkPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private static Uri eventUri(String eventId) {
        // The stored id must be numeric text: Long.parseLong throws NumberFormatException on
        // anything else.
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
    }

    /**
     * The app's local calendar, created on first use.
     */
    private static long obtainCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Looks the calendar up by account name and the local account type; try-with-resources
        // closes the cursor before the insert path runs.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // If several calendars match, the first one is used.
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        // The calendar is shown under the app's label.
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        calendar.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // A local calendar can be inserted only as a sync adapter, which needs the caller flag and
        // the account name and type on the Uri.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, calendar);
        // 0 when the provider refused the insert, which addEvent treats as no calendar.
        return created == null ? 0 : ContentUris.parseId(created);
    }
}
