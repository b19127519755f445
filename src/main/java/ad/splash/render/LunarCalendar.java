package ad.splash.render;

import java.util.Calendar;

/**
 * The lunar date of a Gregorian day, as the date labels show it.
 */
public class LunarCalendar {

    private final int[] lunar;

    public LunarCalendar(Calendar calendar) {
        lunar = LunarCalendarHelper.lunarDate(LunarCalendarHelper.dayNumber(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * "2024年三月初八 ": the lunar year, month and day, with a trailing space because the labels put
     * a time or a weekday straight after it. "" outside lunar 1899-12 to 2099.
     */
    @Override
    public String toString() {
        if (lunar == null) {
            return "";
        }
        return lunar[0] + "年" + LunarUtils.monthName(lunar[1], lunar[3] == 1) + LunarUtils.dayName(lunar[2]) + " ";
    }
}
