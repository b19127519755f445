/*
 * Tells whether a timestamp falls, in the default time zone, on the third Sunday of June of its
 * own year. isInWindow takes the year from the timestamp and gets that year's date either from a
 * static cache or by computing and storing it with computeWindowStart. It then compares year,
 * month and day only.
 */
package ad.splash.render;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class JuneWindowHelper {

   private static  Map<Integer,Calendar> windowCache=new HashMap<>();


    public static Calendar computeWindowStart(int year) {

        // 计算指定年份6月的第3个星期日(windowStart)
        Calendar windowStart = Calendar.getInstance(TimeZone.getDefault());
        windowStart.set(Calendar.YEAR, year);
        windowStart.set(Calendar.MONTH, Calendar.JUNE); // 6月
        windowStart.set(Calendar.DAY_OF_MONTH, 1); // 第一天
        // Counts days forward to the first Sunday. If June 1 is a Wednesday (DAY_OF_WEEK 4), (1 -
        // 4 + 7) % 7 = 4 gives June 5; if June 1 is already a Sunday, the result is 0.
        windowStart.add(Calendar.DATE,(Calendar.SUNDAY - windowStart.get(Calendar.DAY_OF_WEEK) + 7) % 7); // 找到第一个星期日
        // From June 5 this gives June 19. The calendar keeps the current time of day, which the
        // date-only comparison ignores.
        windowStart.add(Calendar.DATE, 14); // 加 14 天，得到第3个星期日
        return windowStart;
    }
    /**
     * 判断指定的时间是否为6月的第3个星期日
     */
    public static boolean isInWindow(long ts) {

        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        now.setTimeInMillis(ts);
        Calendar windowStart=null;
        int year = now.get(Calendar.YEAR);
        if(windowCache.containsKey(year)){
            windowStart=windowCache.get(year);
        }else{
            windowStart=computeWindowStart(year);
            windowCache.put(year,windowStart);
        }
        if(windowStart==null){
            return false;
        }
        // 判断 now 是否为 windowStart 当天
        return now.get(Calendar.YEAR) == windowStart.get(Calendar.YEAR)&&
                now.get(Calendar.MONTH) == windowStart.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == windowStart.get(Calendar.DAY_OF_MONTH);
    }
}
