package ad.splash.render;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The festivals of a day: Gregorian ones on a fixed date or a weekday of a month, and lunar ones.
 * Solar terms are apart (LunarUtils.getFestival), and so is 清明节, which falls on the 清明 term.
 */
public final class FestivalHelper {

    /** The statutory holidays (法定节假日). */
    static final String[] STATUTORY = {"元旦", "春节", "清明节", "劳动节", "端午节", "中秋节", "国庆节"};
    /** MMdd and name. */
    private static final String[] SOLAR = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
            "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节",
            "1224平安夜", "1225圣诞节"};
    /** Lunar MMdd and name, in ordinary (not leap) months. */
    private static final String[] LUNAR = {"0101春节", "0115元宵节", "0202龙抬头", "0505端午节", "0707七夕节",
            "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};
    /** Month, weekday (Calendar.DAY_OF_WEEK), which one of the month, and name. */
    private static final Object[][] WEEKDAY = {{5, Calendar.SUNDAY, 2, "母亲节"}, {6, Calendar.SUNDAY, 3, "父亲节"},
            {11, Calendar.THURSDAY, 4, "感恩节"}};

    private FestivalHelper() {
    }

    /** The festivals of the local day that holds millis, e.g. ["春节"]; empty when none. */
    public static List<String> getFestivals(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return festivalsOn(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), false);
    }

    /** The festivals of a Gregorian day (month 1-12); with qingming, 清明节 on the 清明 term too. */
    static List<String> festivalsOn(int year, int month, int day, boolean qingming) {
        List<String> names = new ArrayList<>();
        String date = String.format(Locale.ROOT, "%02d%02d", month, day);
        for (String festival : SOLAR) {
            if (festival.startsWith(date)) {
                names.add(festival.substring(4));
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        for (Object[] festival : WEEKDAY) {
            if ((int) festival[0] == month && (int) festival[1] == calendar.get(Calendar.DAY_OF_WEEK)
                    && (day - 1) / 7 + 1 == (int) festival[2]) {
                names.add((String) festival[3]);
            }
        }
        int number = LunarCalendarHelper.dayNumber(year, month, day);
        int[] lunar = LunarCalendarHelper.lunarDate(number);
        if (lunar != null && lunar[3] == 0) {
            String lunarDate = String.format(Locale.ROOT, "%02d%02d", lunar[1], lunar[2]);
            for (String festival : LUNAR) {
                if (festival.startsWith(lunarDate)) {
                    names.add(festival.substring(4));
                }
            }
        }
        int[] next = LunarCalendarHelper.lunarDate(number + 1);
        if (next != null && next[1] == 1 && next[2] == 1 && next[3] == 0) {
            names.add("除夕");
        }
        if (qingming && "清明".equals(SolarTermUtils.getTermName(year, month, day))) {
            names.add("清明节");
        }
        return names;
    }
}
