package ad.splash.render;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.main.entity.CalenderEntity;
import com.velsario.ifestarms.utils.MenstrualCycleCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.lib.base.common.core.util.CalendarEventUtil;

/**
 * The period tracker's calculations. From the settings CCPhySettingActivity stores, each day gets
 * its type by MenstrualCycleCalculator's rule: 1 the period, 2 the ovulation day, 3 the rest of the
 * ovulation window, 0 none. The chosen reminders (0 to 3 days before each period) are kept as
 * events of the system calendar, listed in the phy_remind table.
 */
public class PhysiologyUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Reminders are kept this many days ahead. */
    private static final int REMIND_DAYS_AHEAD = 365;
    /** The reminder's hour on its day. */
    private static final int REMIND_HOUR = 9;

    /** Day start -> type, from January of last year to December of next year. */
    private static volatile Map<Long, MenstrualCycleCalculator.DayType> dayTypes = Collections.emptyMap();

    /** The start's name for generateData (1: the app's start). */
    public static void setMode(int mode) {
        generateData(mode);
    }

    /** The period screen's name for generateData (2). */
    public static void generate(int mode) {
        generateData(mode);
    }

    /**
     * Recomputes the day types from the stored settings and brings the reminder events in line
     * with them. Runs off the main thread: it reads the database and the calendar provider.
     *
     * @param mode who asks: 1 the app's start, 2 the period screen, 3 a save of the settings
     */
    public static synchronized void generateData(int mode) {
        Map<Long, Integer> reminders = new HashMap<>();
        if (!MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.hasSetPhysiology, false)) {
            dayTypes = Collections.emptyMap();
        } else {
            long start = DateUtils.getDayStartMillis(MmkvHelper.getLongFromDefaultOr("phy_yj_start_day", System.currentTimeMillis()));
            int cycleDays = MmkvHelper.getIntFromDefaultOr("phy_period_day", 28);
            int periodDays = MmkvHelper.getIntFromDefaultOr("phy_yj_cx_day", 7);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            calendar.clear();
            calendar.set(year - 1, Calendar.JANUARY, 1);
            long from = calendar.getTimeInMillis();
            calendar.set(year + 1, Calendar.DECEMBER, 31);
            dayTypes = MenstrualCycleCalculator.buildCycleSchedule(start, periodDays, cycleDays, from,
                    calendar.getTimeInMillis(), null).first;

            List<Integer> remindDays = JsonStore.parseList(MmkvHelper.getStringFromDefaultOr("phy_remind_data", ""), Integer.class);
            long today = DateUtils.getTodayStartMillis();
            Map<Integer, List<Long>> times = MenstrualCycleCalculator.buildCycleSchedule(start, periodDays, cycleDays,
                    today, today + REMIND_DAYS_AHEAD * DAY_MILLIS, remindDays).second;
            for (Map.Entry<Integer, List<Long>> entry : times.entrySet()) {
                for (Long day : entry.getValue()) {
                    reminders.put(day + REMIND_HOUR * DateUtils.MILLIS_PER_HOUR, entry.getKey());
                }
            }
        }
        syncReminders(reminders);
    }

    /**
     * The type of a day, by its start (local midnight): 1, 2, 3, or 0 when it has none.
     */
    public static int getType(long dayStart) {
        MenstrualCycleCalculator.DayType type = dayTypes.get(dayStart);
        return type == null ? 0 : type.getType();
    }

    /**
     * Deletes the stored reminder events whose time is no longer wanted and adds the wanted ones
     * not stored yet (time -> days before the period).
     */
    private static void syncReminders(Map<Long, Integer> wanted) {
        SupportSQLiteDatabase db = AppDatabase.getInstance(CCApp.instance).getOpenHelper().getWritableDatabase();
        List<Long> staleIds = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT id, eventId, time FROM phy_remind")) {
            while (cursor.moveToNext()) {
                if (wanted.remove(cursor.getLong(2)) == null) {
                    if (cursor.getString(1) != null) {
                        CalendarEventUtil.deleteEvent(cursor.getString(1));
                    }
                    staleIds.add(cursor.getLong(0));
                }
            }
        }
        for (Long id : staleIds) {
            db.delete("phy_remind", "id = ?", new Object[]{id});
        }
        for (Map.Entry<Long, Integer> entry : wanted.entrySet()) {
            CalenderEntity event = new CalenderEntity();
            event.taskContent = entry.getValue() == 0 ? "今天是月经期第一天" : "距离月经期还有" + entry.getValue() + "天";
            event.startTime = entry.getKey();
            long eventId = CalendarEventUtil.addEvent(event, false);
            // Without the calendar permission nothing is added; the next run tries again.
            if (eventId > 0) {
                ContentValues values = new ContentValues();
                values.put("eventId", String.valueOf(eventId));
                values.put("time", entry.getKey());
                db.insert("phy_remind", SQLiteDatabase.CONFLICT_NONE, values);
            }
        }
    }
}
