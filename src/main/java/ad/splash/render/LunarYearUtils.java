package ad.splash.render;

import java.util.Calendar;

/**
 * The lunar year a day belongs to.
 */
public final class LunarYearUtils {

    private LunarYearUtils() {
    }

    /**
     * The lunar year, in Gregorian numbering, of the local day that holds millis: 2023 for
     * 2024-02-09, the eve of the Spring Festival. Outside the lunar table, the Gregorian year.
     */
    public static int getYear(long millis) {
        int[] lunar = LunarCalendarHelper.lunarDate(LunarCalendarHelper.dayNumber(millis));
        if (lunar != null) {
            return lunar[0];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }
}
