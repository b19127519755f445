/*
 * Tells whether a timestamp falls, in the default time zone, on the fourth Thursday of November of
 * its own year. Unlike the June check, it recomputes the date on every call instead of caching it.
 */
package ad.splash.render;

import java.util.Calendar;
import java.util.TimeZone;

public class NovemberWindowHelper {


    public static Calendar computeWindowStart(int year) {

        // 计算指定年份11月的第4个星期四(windowStart)
        Calendar windowStart = Calendar.getInstance(TimeZone.getDefault());
        windowStart.set(Calendar.YEAR, year);
        windowStart.set(Calendar.MONTH, Calendar.NOVEMBER); // 11月
        windowStart.set(Calendar.DAY_OF_MONTH, 1); // 第一天

        // THURSDAY is 5, so a November 1 that falls on a Saturday (7) gives (5 - 7 + 7) % 7 = 5,
        // which is November 6. The next line's 21 days then make November 27.
        windowStart.add(Calendar.DATE, (Calendar.THURSDAY - windowStart.get(Calendar.DAY_OF_WEEK) + 7) % 7); // 找到第一个星期四
        windowStart.add(Calendar.DATE, 21); // 加 21 天，得到第4个星期四
        return windowStart;
    }
    /**
     * 判断指定的时间是否为11月的第4个星期四
     */
    public static boolean isInWindow(long ts) {
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        now.setTimeInMillis(ts);
        Calendar windowStart=computeWindowStart(now.get(Calendar.YEAR));
        // 判断 now 是否为 windowStart 当天
        return now.get(Calendar.YEAR) == windowStart.get(Calendar.YEAR)&&
                now.get(Calendar.MONTH) == windowStart.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == windowStart.get(Calendar.DAY_OF_MONTH);
    }

}
