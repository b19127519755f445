package ad.splash.render;

import com.velsario.ifestarms.database.entity.ScheduleEntity;

/**
 * The words around a schedule's day count or countdown: "<title>还有" before a count still to
 * come, "<title>已经" before days gone by, "<title>就是" before "今天"; and the weekday names.
 */
public class ScheduleTextBuilder {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The title above a live countdown to a time later today.
     */
    public static String formatTitle(String title) {
        return title + "还有";
    }

    /**
     * The title above a day count: days is the count's absolute value, isPast tells which side of
     * today the date lies.
     */
    public static String formatTitle(ScheduleEntity schedule, boolean isPast, long days) {
        if (days == 0) {
            return schedule.title + "就是";
        }
        return schedule.title + (isPast ? "已经" : "还有");
    }

    /**
     * @param dayOfWeek a java.util.Calendar DAY_OF_WEEK value, 1 (Sunday) to 7 (Saturday)
     */
    public static String getWeekdayText(int dayOfWeek) {
        return WEEKDAYS[(dayOfWeek - 1 + 7) % 7];
    }
}
