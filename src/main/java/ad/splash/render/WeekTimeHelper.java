package ad.splash.render;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days of a week: a Chinese week runs from Monday to Sunday.
 */
public class WeekTimeHelper {

    /**
     * The start (00:00, local time) of each of the seven days of the week that holds millis,
     * Monday first.
     */
    public static List<Long> getWeekDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getDayStartMillis(millis));
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        List<Long> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
