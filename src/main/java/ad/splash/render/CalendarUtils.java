package ad.splash.render;

import java.util.Calendar;

public class CalendarUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Calendar days from begin's date to end's date, negative when end comes first. The time of
     * day is ignored, and a day of 23 or 25 hours across a clock change still counts as one.
     */
    public static int daysBetween(Calendar begin, Calendar end) {
        return (int) Math.round((startOfDay(end) - startOfDay(begin)) / (double) DAY_MS);
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
