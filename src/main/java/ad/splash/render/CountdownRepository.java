package ad.splash.render;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.util.Pair;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home-screen widgets' data.
 */
public class CountdownRepository {

    /**
     * Asks each of the app's widget providers that has widgets placed to update them, by the
     * broadcast AppWidgetManager itself sends, and the schedule widget to reload its list rows.
     */
    public static void refresh() {
        Context context = CCApp.instance;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (!context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids != null && ids.length > 0) {
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
                manager.notifyAppWidgetViewDataChanged(ids, R.id.lv_schedule);
            }
        }
    }

    /**
     * The schedule widget's rows: a "今天" title with today's schedules, then a "近期" title with
     * the next occurrence of each later schedule, each row at its date and time.
     */
    public static List<MediaAction> getScheduleItems() {
        long today = DateUtils.getTodayStartMillis();
        List<MediaAction> todayRows = new ArrayList<>();
        List<MediaAction> laterRows = new ArrayList<>();
        for (ScheduleEntity schedule : upcoming(today)) {
            long time = schedule.clockTime > 0 ? DateUtils.combineDateAndTime(schedule.todoDate, schedule.clockTime) : schedule.todoDate;
            String text = schedule.clockTime > 0 ? DateUtils.formatHourMinute(time) + " " + schedule.title : schedule.title;
            (DateUtils.isSameDayMillis(schedule.todoDate, today) ? todayRows : laterRows).add(MediaAction.ofTimed(text, time));
        }
        List<MediaAction> rows = new ArrayList<>();
        if (!todayRows.isEmpty()) {
            rows.add(MediaAction.ofText("今天"));
            rows.addAll(todayRows);
        }
        if (!laterRows.isEmpty()) {
            rows.add(MediaAction.ofText("近期"));
            rows.addAll(laterRows);
        }
        return rows;
    }

    /**
     * The countdown widget's target: the pinned schedule if one is still ahead, else the nearest
     * one, as its title and its time; ("", 0) when there is none.
     */
    public static Pair<String, Long> getCountdown() {
        List<ScheduleEntity> schedules = upcoming(DateUtils.getTodayStartMillis());
        if (schedules.isEmpty()) {
            return new Pair<>("", 0L);
        }
        ScheduleEntity target = schedules.get(0);
        for (ScheduleEntity schedule : schedules) {
            if (schedule.isTop()) {
                target = schedule;
                break;
            }
        }
        long time = target.clockTime > 0 ? DateUtils.combineDateAndTime(target.todoDate, target.clockTime) : target.todoDate;
        return new Pair<>(target.title, time);
    }

    /**
     * The festivals widget's rows: the next three festivals and solar terms from today on, each at
     * the start of its day, in date order.
     */
    public static List<FestivalItem> getFestivals() {
        List<FestivalItem> festivals = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getTodayStartMillis());
        for (int i = 0; i < 366 && festivals.size() < 3; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            List<String> names = FestivalHelper.festivalsOn(year, month, day, true);
            String term = SolarTermUtils.getTermName(year, month, day);
            if (!term.isEmpty()) {
                names.add(0, term);
            }
            for (int n = 0; n < names.size() && festivals.size() < 3; n++) {
                festivals.add(new FestivalItem(names.get(n), calendar.getTimeInMillis()));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return festivals;
    }

    /**
     * Today's lunar date, e.g. "农历三月初八".
     */
    public static CharSequence getLunarDateText() {
        return "农历" + LunarUtils.formatLunarDate(System.currentTimeMillis());
    }

    /**
     * The next occurrence of each of the current user's schedule groups from day on, nearest first.
     */
    private static List<ScheduleEntity> upcoming(long day) {
        return AppDatabase.getInstance(CCApp.instance).scheduleDao().findGroupedFromDateList(AccountUtils.getUserId(), day);
    }
}
