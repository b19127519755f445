package ad.splash.render;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velsario.ifestarms.main.entity.WorkEntity.WorkItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Calendar days from begin's date to end's date, negative when end comes first. The time of
     * day is ignored, and a day of 23 or 25 hours across a clock change still counts as one.
     */
    public static int daysBetween(Calendar begin, Calendar end) {
        return (int) Math.round((startOfDay(end) - startOfDay(begin)) / (double) DAY_MS);
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The date label of a day: "2024年5月1日", or when lunar its lunar date as LunarCalendar writes
     * it, "2024年三月廿三".
     */
    public static String formatDate(long millis, boolean lunar) {
        if (lunar) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            return new LunarCalendar(calendar).toString().trim();
        }
        return DateUtils.formatChineseFullDate(millis);
    }

    /**
     * The statutory holidays (FestivalHelper.STATUTORY) from the day of millis on, each on its next
     * date within a year, in date order, with the work and rest days that HolidayConfig holds for
     * it (none while the remote config has not given them).
     */
    public static List<AlmanacEntity> getFestivals(long millis) {
        return nextFestivals(millis, true);
    }

    /** The other festivals (情人节, 七夕节, 除夕, ...), likewise, without work and rest days. */
    public static List<AlmanacEntity> getHotDays(long millis) {
        return nextFestivals(millis, false);
    }

    /**
     * The holiday arrangement of items (AlmanacEntity.workAndRest), e.g. "1月28日至2月4日放假，共8天，
     * 1月26日、2月8日上班"; items tagged (f) with another festival than title are left out. "" when no
     * rest day is left; in the colour colorRes when it is not null.
     */
    public static CharSequence getWorkAndRest(List<WorkItemData> items, String title, Integer colorRes) {
        if (items == null) {
            return "";
        }
        List<WorkItemData> rest = new ArrayList<>();
        List<WorkItemData> work = new ArrayList<>();
        for (WorkItemData item : items) {
            if (!TextUtils.isEmpty(item.f) && title != null && !title.contains(item.f) && !item.f.contains(title)) {
                continue;
            }
            (item.type == 1 ? work : rest).add(item);
        }
        if (rest.isEmpty()) {
            return "";
        }
        Collections.sort(rest, (a, b) -> Long.compare(a.targetDate, b.targetDate));
        Collections.sort(work, (a, b) -> Long.compare(a.targetDate, b.targetDate));
        StringBuilder text = new StringBuilder(DateUtils.formatChineseMonthDay(rest.get(0).targetDate));
        if (rest.size() > 1) {
            text.append("至").append(DateUtils.formatChineseMonthDay(rest.get(rest.size() - 1).targetDate));
        }
        text.append("放假，共").append(rest.size()).append("天");
        for (int i = 0; i < work.size(); i++) {
            text.append(i == 0 ? "，" : "、").append(DateUtils.formatChineseMonthDay(work.get(i).targetDate));
        }
        if (!work.isEmpty()) {
            text.append("上班");
        }
        if (colorRes == null) {
            return text.toString();
        }
        SpannableString colored = new SpannableString(text);
        colored.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colored;
    }

    private static List<AlmanacEntity> nextFestivals(long millis, boolean statutory) {
        List<String> statutoryNames = Arrays.asList(FestivalHelper.STATUTORY);
        Map<Integer, WorkItemData> days = new HashMap<>();
        if (statutory) {
            for (WorkItemData item : HolidayConfig.getWorkItems()) {
                days.put(LunarCalendarHelper.dayNumber(item.targetDate), item);
            }
        }
        Set<String> seen = new HashSet<>();
        List<AlmanacEntity> festivals = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getDayStartMillis(millis));
        for (int i = 0; i < 366; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            for (String name : FestivalHelper.festivalsOn(year, month, day, statutory)) {
                if (statutoryNames.contains(name) == statutory && seen.add(name)) {
                    festivals.add(new AlmanacEntity(name, calendar.getTimeInMillis(),
                            arrangement(days, LunarCalendarHelper.dayNumber(year, month, day))));
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return festivals;
    }

    /**
     * The run of rest days that holds the day number, with the work days within ten days of it;
     * empty when the day is not a rest day.
     */
    private static List<WorkItemData> arrangement(Map<Integer, WorkItemData> days, int number) {
        List<WorkItemData> items = new ArrayList<>();
        if (!isRest(days.get(number))) {
            return items;
        }
        int first = number;
        int last = number;
        while (isRest(days.get(first - 1))) {
            first--;
        }
        while (isRest(days.get(last + 1))) {
            last++;
        }
        for (int n = first - 10; n <= last + 10; n++) {
            WorkItemData item = days.get(n);
            if (item != null && (item.type == 1 || (n >= first && n <= last))) {
                items.add(item);
            }
        }
        return items;
    }

    private static boolean isRest(WorkItemData item) {
        return item != null && item.type != 1;
    }
}
