package ad.splash.render;

/**
 * Lunar date texts and the solar term of a day, for the calendar screens and the widgets.
 */
public final class LunarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String DIGITS = "一二三四五六七八九十";

    private LunarUtils() {
    }

    /**
     * The lunar month and day of the local day that holds millis, e.g. "三月初八" or "闰二月十五";
     * "" outside lunar 1899-12 to 2099.
     */
    public static String formatLunarDate(long millis) {
        int[] lunar = LunarCalendarHelper.lunarDate(LunarCalendarHelper.dayNumber(millis));
        if (lunar == null) {
            return "";
        }
        return monthName(lunar[1], lunar[3] == 1) + dayName(lunar[2]);
    }

    /**
     * The solar term (节气) that falls on a Gregorian day (month 1-12), e.g. "清明"; "" when none
     * does.
     */
    public static String getFestival(int year, int month, int day) {
        return SolarTermUtils.getTermName(year, month, day);
    }

    /** "正月" ... "腊月", with "闰" before a leap month. */
    static String monthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月";
    }

    /** "初一" ... "初十", "十一" ... "二十", "廿一" ... "三十". */
    static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS.charAt(day - 1);
        }
        if (day < 20) {
            return "十" + DIGITS.charAt(day - 11);
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS.charAt(day - 21);
        }
        return "三十";
    }
}
