package ad.splash.render;

import java.util.Calendar;

/**
 * The Chinese lunisolar calendar for 1900-2099: Gregorian days to lunar dates and back, the day
 * numbers the almanac is keyed by, and the gan-zhi names of the double hours.
 * <p>
 * The lunar months come from the standard per-year table: for each lunar year, bits 15..4 say
 * whether months 1..12 have 30 days (1) or 29 (0), the low 4 bits give the leap month (0: none)
 * and bit 16 whether the leap month has 30 days. Lunar 1900 starts on 1900-01-31; the days from
 * 1900-01-01 to 1900-01-30 are the twelfth month (30 days) of lunar 1899.
 */
public final class LunarCalendarHelper {

    public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    public static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2099;

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
    };

    /** 1899-12-22, a 甲子 day: the remainder of a day number by 60 is its gan-zhi (甲子 = 0). */
    private static final int EPOCH = epochDay(1899, 12, 22);

    /** Day numbers of the first day of the lunar years 1900 to 2100. */
    private static final int[] YEAR_START = new int[MAX_YEAR - MIN_YEAR + 2];

    static {
        YEAR_START[0] = dayNumber(1900, 1, 31);
        for (int i = 1; i < YEAR_START.length; i++) {
            YEAR_START[i] = YEAR_START[i - 1] + yearDays(MIN_YEAR + i - 1);
        }
    }

    private LunarCalendarHelper() {
    }

    /**
     * The lunar fields of the local day that holds millis: [0] lunar year, [1] lunar month (1-12),
     * [2] lunar day, [3] 1 in a leap month, else 0, [4] the branch of the solar-term month (子 = 0,
     * 寅 from 立春), [5] the day number, whose remainder by 60 is the day's gan-zhi. Fields 4 and 5
     * key the almanac (AlmanacDao, AlmanacDataUtils). Before 1900-01-01 or after the lunar year
     * 2099, fields 0 to 3 are 0; outside 1900-2099 field 4 is -1, so no almanac row matches.
     */
    public static long[] solarToLunar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int number = dayNumber(year, month, day);
        long[] fields = new long[6];
        int[] lunar = lunarDate(number);
        if (lunar != null) {
            for (int i = 0; i < 4; i++) {
                fields[i] = lunar[i];
            }
        }
        fields[4] = SolarTermUtils.getMonthBranch(year, month, day);
        fields[5] = number;
        return fields;
    }

    /**
     * Local midnight of the Gregorian day of a lunar date, or -1 when there is no such lunar date
     * in 1900-2099 (a leap month the year does not have, a 30th day of a short month, ...).
     */
    public static long lunarToSolar(int year, int month, int day, boolean leapMonth) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1) {
            return -1;
        }
        int leap = leapMonth(year);
        if (leapMonth && leap != month) {
            return -1;
        }
        int number = YEAR_START[year - MIN_YEAR];
        for (int m = 1; m < month; m++) {
            number += monthDays(year, m);
            if (m == leap) {
                number += leapDays(year);
            }
        }
        if (leapMonth) {
            number += monthDays(year, month);
        }
        if (day > (leapMonth ? leapDays(year) : monthDays(year, month))) {
            return -1;
        }
        number += day - 1;
        int epochDay = number + EPOCH;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1);
        calendar.add(Calendar.DAY_OF_MONTH, epochDay);
        return calendar.getTimeInMillis();
    }

    /**
     * The gan-zhi name of a double hour, e.g. "丙午", from its sexagenary index (甲子 = 0), as
     * AlmanacDataUtils.getHourRanges gives it.
     */
    public static String getShichenName(int ganZhi) {
        return ganZhi(ganZhi);
    }

    /**
     * The day's branch with "日", e.g. "子日": the start of the clash text (冲煞).
     */
    public static String getDayPrefix(int dayNumber) {
        return ZHI.charAt(Math.floorMod(dayNumber, 12)) + "日";
    }

    /** "甲子" for 0 ... "癸亥" for 59. */
    static String ganZhi(int index) {
        return "" + GAN.charAt(Math.floorMod(index, 10)) + ZHI.charAt(Math.floorMod(index, 12));
    }

    /** The day number of a Gregorian date: days since 1899-12-22. */
    static int dayNumber(int year, int month, int day) {
        return epochDay(year, month, day) - EPOCH;
    }

    static int dayNumber(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return dayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * {lunar year, month, day, 1 if leap month} of a day number, or null outside lunar 1899-12 to
     * 2099.
     */
    static int[] lunarDate(int dayNumber) {
        int offset = dayNumber - YEAR_START[0];
        if (offset < -30 || dayNumber >= YEAR_START[YEAR_START.length - 1]) {
            return null;
        }
        if (offset < 0) {
            return new int[]{1899, 12, offset + 31, 0};
        }
        int year = MIN_YEAR;
        while (dayNumber >= YEAR_START[year - MIN_YEAR + 1]) {
            year++;
        }
        offset = dayNumber - YEAR_START[year - MIN_YEAR];
        int leap = leapMonth(year);
        for (int month = 1; month <= 12; month++) {
            int days = monthDays(year, month);
            if (offset < days) {
                return new int[]{year, month, offset + 1, 0};
            }
            offset -= days;
            if (month == leap) {
                days = leapDays(year);
                if (offset < days) {
                    return new int[]{year, month, offset + 1, 1};
                }
                offset -= days;
            }
        }
        return null;
    }

    /** The leap month of a lunar year, 0 when it has none. */
    static int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int days = leapDays(year);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(year, month);
        }
        return days;
    }

    /** Days from 1970-01-01 to a proleptic Gregorian date. */
    private static int epochDay(int year, int month, int day) {
        int y = month <= 2 ? year - 1 : year;
        int era = Math.floorDiv(y, 400);
        int yearOfEra = y - era * 400;
        int dayOfYear = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        int dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }
}
