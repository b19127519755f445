package ad.splash.render;

import com.velsario.ifestarms.main.entity.SolarEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The 24 solar terms of 1900-2099, to the day in Beijing time (UTC+8).
 * <p>
 * The table holds, for each year, the day of each term as an offset of 0-3 from its earliest day
 * (BASE_DAY): 2 bits a term, 12 hex digits a year, 小寒 first. It was computed from the Sun's
 * apparent longitude (IAU 2006/2000A precession-nutation, with aberration, over the VSOP87-based
 * Earth ephemeris of ERFA's epv00): each term is the instant the longitude reaches 285° + 15° × n,
 * taken to UT with the Espenak-Meeus ΔT and then to UTC+8.
 */
public final class SolarTermUtils {

    public static final String[] NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /** The earliest day of month of each term over 1900-2099; term n falls in month n / 2 + 1. */
    private static final int[] BASE_DAY = {4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20,
            6, 22, 6, 22, 6, 22, 7, 22, 6, 21, 6, 21};

    private static final String TABLE =
            "95a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9" + // 1900-1909
            "a9aaaaaaaaaaaafaeeaeeaaaeaa59a599a9595a6aa9a9aa9a5a6aaaaaaaaaabaaeaaeaaaaaa59a59969595a69a9a9aa9a5a6aaaaaaa9aabaaeaaeaaa" + // 1910-1919
            "aaa59a59969595a59a9a9aa5a5a6aaaaaaa9a9aaaeaaeaaaaaa59a59969595a59a9a9aa5a5a6aa9aaaa9a9aaaeaaeaaaaaa59a59955595a59a599aa5" + // 1920-1929
            "a5a6aa9aaaa9a9aaaeaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaa" + // 1930-1939
            "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa55959955595a59a59969595a6aa9a9aa9a5a6aaaaaaaaaa655955955555a59a599695" + // 1940-1949
            "95a59a9a9aa9a5a6aaaaaaaaaa655955955555a59a59969595a59a9a9aa5a5a6aa9aaaa9aa555955955555a59a59969595a59a599aa5a5a6aa9aaaa9" + // 1950-1959
            "a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555555555555a599599555" + // 1960-1969
            "95a59a599aa5a5a6aa9aaaa9a9555555555555a55959955595a59a599aa5a5a6aa9a9aa9a9515555555555a55955955595a59a5996a595a69a9a9aa9" + // 1970-1979
            "a9515555555555a55955955595a59a59969595a59a9a9aa9a5515545555555655955955555a59a59969595a59a5a9aa5a55155455554555559555555" + // 1980-1989
            "55a59959969595a59a599aa5a5515545555454555955555555a59959955595a59a599aa5a5515545555454555555555555a59959955595a59a599aa5" + // 1990-1999
            "a5515545555454555555555555a59959955595a59a599aa5a5515545555454555555555555a55955955595a59a599aa5a55155454554545155555555" + // 2000-2009
            "55a55955955595a59a5996a5a5514545455454515545555555a55955955595a59a59969595504545455450515545555555655955955555a599599695" + // 2010-2019
            "95504504455450515545555455555955555555a59959969595504504455050515545555454555555555555a599599555955045044550505155455554" + // 2020-2029
            "54555555555555a59959955595504504455050515545555454555555555555a55955955595504504455050515545555454555555555555a559559555" + // 2030-2039
            "95504504455050514545455454515555555555a55955955595504504415050504545455454515545555555a559559555955044044140405045044554" + // 2040-2049
            "505155455555555559555555555044044140405045044554505155455555555555555555555044044140405045044550505155455554555555555555" + // 2050-2059
            "555044044000405045044550505155455554545555555555555044044000405045044550505155455554545555555555555004004000405045044550" + // 2060-2069
            "505145454554545555555555555004004000405045044150505145454554545155455555555004004000405045044150505045054554545155455555" + // 2070-2079
            "555004004000405044044140505045044554505155455555550004000000005044044140405045044554505155455555550000000000005044044140" + // 2080-2089
            "405045044550505155455554550000000000005044044000405045044550505155455554540000000000005044004000405045044550505155455554" ; // 2090-2099

    private SolarTermUtils() {
    }

    /**
     * The day of month of term index (0 = 小寒 ... 23 = 冬至) in year, or -1 outside 1900-2099.
     */
    public static int getTermDay(int year, int index) {
        if (year < LunarCalendarHelper.MIN_YEAR || year > LunarCalendarHelper.MAX_YEAR || index < 0 || index > 23) {
            return -1;
        }
        int start = (year - LunarCalendarHelper.MIN_YEAR) * 12;
        long bits = Long.parseLong(TABLE.substring(start, start + 12), 16);
        return BASE_DAY[index] + (int) ((bits >> (2 * (23 - index))) & 3);
    }

    /**
     * The terms of year in date order, each with its name and the local midnight of its day:
     * all 24 when count is 0, else the first count. Empty outside 1900-2099.
     */
    public static List<SolarEntity> getSolarTerms(int year, int count) {
        List<SolarEntity> terms = new ArrayList<>();
        int size = count <= 0 ? 24 : Math.min(count, 24);
        for (int i = 0; i < size; i++) {
            int day = getTermDay(year, i);
            if (day < 0) {
                break;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, i / 2, day);
            SolarEntity entity = new SolarEntity();
            entity.name = NAMES[i];
            entity.time = calendar.getTimeInMillis();
            terms.add(entity);
        }
        return terms;
    }

    /**
     * The name of the term that falls on a Gregorian day (month 1-12), "" when none does.
     */
    public static String getTermName(int year, int month, int day) {
        for (int i = (month - 1) * 2; i < month * 2 && i < 24 && i >= 0; i++) {
            if (getTermDay(year, i) == day) {
                return NAMES[i];
            }
        }
        return "";
    }

    /**
     * The branch (子 = 0) of the solar-term month that holds a Gregorian day: 寅 from 立春 to the day
     * before 惊蛰, and so on; before 小寒 the day is in the 子 month that began at 大雪. -1 outside
     * 1900-2099.
     */
    public static int getMonthBranch(int year, int month, int day) {
        int start = getTermDay(year, (month - 1) * 2);
        if (start < 0) {
            return -1;
        }
        return day >= start ? month % 12 : month - 1;
    }
}
