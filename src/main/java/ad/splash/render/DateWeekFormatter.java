package ad.splash.render;

import java.util.Calendar;

/**
 * Weekday texts of a day.
 */
public final class DateWeekFormatter {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateWeekFormatter() {
    }

    /** "周三" for the local day that holds millis. */
    public static String getWeekdayString(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "2024年5月1日 周三" */
    public static String formatDateWithWeekday(long millis) {
        return DateUtils.formatChineseFullDate(millis) + " " + getWeekdayString(millis);
    }
}
