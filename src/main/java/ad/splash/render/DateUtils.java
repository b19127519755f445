/*
 * Converts epoch milliseconds into local day boundaries, whole-day counts, relative-day checks and
 * fixed-pattern date texts. Boundaries come from Calendar field edits, and texts come from
 * SimpleDateFormat patterns. Day counts round the millisecond gap between two local midnights,
 * which absorbs clock-change hours. The relative checks reduce both instants to year and day of
 * year through isSameDayMillis. No state is shared between calls.
 */
package ad.splash.render;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic and date texts for the calendar screens. Every day boundary and every text is
 * taken in the device's default time zone; texts use Locale.CHINA.
 */
public class DateUtils {

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * 86,400,000, which still fits in an int; adding it to a long timestamp widens it to long.
     */
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * A long copy of the day length, used as the floating-point divisor in daysBetweenMillis.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static String format(long millis, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance, which keeps
        // parse state, is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 00:00:00.000 of the day that holds millis.
     */
    public static long getDayStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Clearing the four time fields leaves the date as is, and getTimeInMillis recomputes the
        // instant from them.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the day that holds millis.
     */
    public static long getDayEndMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(millis));
        // Steps to the next date's midnight, so the result follows the real day length; 2024-05-01
        // 14:00 gives 2024-05-02 00:00, minus 1 ms is 2024-05-01 23:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * The same clock time one calendar day later, so 23- and 25-hour days still reach the next date.
     */
    public static long nextDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Adding to DAY_OF_MONTH rolls over month and year ends, e.g. Jan 31 10:00 becomes Feb 1
        // 10:00.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStartMillis() {
        return getDayStartMillis(System.currentTimeMillis());
    }

    public static int getDayOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day of date at the hour, minute and second of time.
     */
    public static long combineDateAndTime(long date, long time) {
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Only the hour, minute and second of time are used; a date at 2024-05-01 00:00 and a time
        // reading 09:30:15 give 2024-05-01 09:30:15.000.
        calendar.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDayMillis(long millis1, long millis2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(millis1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(millis2);

        // Both instants are reduced to year and day of year in the default zone.
        return isSameDay(calendar1, calendar2);
    }

    /**
     * Calendar days from the day of from to the day of to, negative when to comes first. The time
     * of day is ignored, and a 23 or 25 hour day across a clock change counts as one.
     */
    public static int daysBetweenMillis(long from, long to) throws ParseException {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formatting to a day text and parsing it back gives the local midnight of each instant,
        // dropping the time of day.
        long fromDay = dayFormat.parse(dayFormat.format(new Date(from))).getTime();
        long toDay = dayFormat.parse(dayFormat.format(new Date(to))).getTime();
        // Rounding absorbs a clock-change hour: a gap of 23 hours is 0.958 days and still counts
        // as 1; May 1 22:00 to May 3 01:00 gives 2.
        return (int) Math.round((toDay - fromDay) / (double) DAY_MILLIS);
    }

    /**
     * daysBetweenMillis, with 0 when the day texts cannot be read back.
     */
    public static int daysBetweenSafe(long from, long to) {
        try {
            return daysBetweenMillis(from, to);
        } catch (ParseException e) {
            // A parse failure yields 0, the same result as two instants on one day.
            return 0;
        }
    }

    /** 2024年5月1日 */
    public static String formatChineseFullDate(long millis) {
        return format(millis, "yyyy年M月d日");
    }

    /** 5月1日 */
    public static String formatChineseMonthDay(long millis) {
        return format(millis, "M月d日");
    }

    /** 05月01日 */
    public static String formatMonthDayPadded(long millis) {
        return format(millis, "MM月dd日");
    }

    /** 2024年5月 */
    public static String formatYearMonth(long millis) {
        return format(millis, "yyyy年M月");
    }

    /** 05.01 */
    public static String formatMonthDotDay(long millis) {
        return format(millis, "MM.dd");
    }

    /** 2024.05.01 */
    public static String formatDotDate(long millis) {
        return format(millis, "yyyy.MM.dd");
    }

    /** 2024-05-01 */
    public static String formatIsoDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** 09:30 */
    public static String formatHourMinute(long millis) {
        return format(millis, "HH:mm");
    }

    /** 2024年5月1日 09:30 */
    public static String formatDateMinute(long millis) {
        return format(millis, "yyyy年M月d日 HH:mm");
    }

    /** 2024-05-01 09:30:00 */
    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        return DateUtils.formatDate(date, pattern);
    }


    public static String formatDate(Date date, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(date);
    }


    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // False when either calendar is null.
        return cal1 != null &&
                cal2 != null &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }


    public static boolean isToday(long timeMillis) {
        return isSameDayMillis(timeMillis, System.currentTimeMillis());
    }


    public static boolean isTomorrow(long timeMillis) {
        // The comparison instant is now plus a fixed 86,400,000 ms, then compared by calendar day.
        return isSameDayMillis(timeMillis, System.currentTimeMillis() + MILLIS_PER_DAY);
    }


    public static boolean isYesterday(long timeMillis) {
        return isSameDayMillis(timeMillis, System.currentTimeMillis() - MILLIS_PER_DAY);
    }

    public static boolean isTimeoutElapsed(long timeMillis, long duration) {
        // The absolute difference makes a future timestamp count as well: a time 5 s ahead with
        // duration 3000 gives true.
        long elapsed = Math.abs(System.currentTimeMillis() - timeMillis);
        return elapsed >= duration;
    }
}
