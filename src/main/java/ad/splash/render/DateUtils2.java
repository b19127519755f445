package ad.splash.render;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {


    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * The pattern is applied with a fixed Locale.CHINA, whatever the device locale.
     */
    public static String formatTime(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        return DateUtils2.formatDate(date, pattern);
    }


    public static String formatDate(Date date, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(date);
    }


    /**
     * Two instants count as the same day when year and day-of-year match in the default time zone.
     */
    public static boolean isSameDayMillis(long l1, long l2) {
        Calendar cb1 = Calendar.getInstance();
        cb1.setTimeInMillis(l1);

        Calendar cb2 = Calendar.getInstance();
        cb2.setTimeInMillis(l2);

        return isSameDay(cb1, cb2);
    }


    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // A null calendar gives false instead of throwing.
        return cal1 != null &&
                cal2 != null &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }


    public static boolean isToday(long timeMillis) {
        return isSameDayMillis(timeMillis, System.currentTimeMillis());
    }


    /**
     * Shifts "now" by exactly 24 hours and compares calendar days.
     */
    public static boolean isTomorrow(long timeMillis) {
        return isSameDayMillis(timeMillis, System.currentTimeMillis() + MILLIS_PER_DAY);
    }


    public static boolean isYesterday(long timeMillis) {
        return isSameDayMillis(timeMillis, System.currentTimeMillis() - MILLIS_PER_DAY);
    }

    /**
     * The gap is absolute, so a timestamp in the future also counts as elapsed once it is duration
     * or more away from now.
     */
    public static boolean isTimeoutElapsed(long l1, long duration) {
        long d = Math.abs(System.currentTimeMillis() - l1);
        return d >= duration;
    }
}
