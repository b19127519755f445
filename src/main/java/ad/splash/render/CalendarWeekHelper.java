package ad.splash.render;

import java.util.Calendar;

/**
 * The week of the year of a day.
 */
public final class CalendarWeekHelper {

    private CalendarWeekHelper() {
    }

    /**
     * The ISO week of the year (weeks start on Monday; week 1 holds the year's first Thursday) of
     * the local day that holds millis.
     */
    public static int getWeekOfYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
