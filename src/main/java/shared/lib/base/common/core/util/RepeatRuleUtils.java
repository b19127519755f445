package shared.lib.base.common.core.util;

import android.os.Parcel;

import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.main.entity.CalenderEntity;
import com.velsario.ifestarms.model.RepeatRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ad.splash.render.DateUtils;
import ad.splash.render.IdUtils;
import ad.splash.render.JsonStore;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;

/**
 * A repeat rule's expansion into the rows of one schedule group, and its description.
 * Frequencies: 0 daily, 1 weekly on the chosen weekdays, 2 monthly on monthly_num, 3 yearly on the
 * month and day of yearly_date (or its lunar month and day when isLunar), 5 no repeat. count is
 * the number of occurrences. A day that a month or year lacks (the 31st, 29 February, a lunar 30th)
 * is skipped, not moved, as calendar repeat rules do.
 */
public class RepeatRuleUtils {

    private static final String[] WEEKDAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /** The most periods looked at, so that a rule whose day never comes cannot loop for ever. */
    private static final int MAX_PERIODS = 2000;

    public static String getDescription(RepeatRule rule) {
        if (rule == null) {
            return "无重复";
        }
        switch (rule.getFreq()) {
            case 0:
                return "每天";
            case 1: {
                StringBuilder days = new StringBuilder();
                for (int day = Calendar.MONDAY; day <= Calendar.SATURDAY + 1; day++) {
                    int dayOfWeek = (day - 1) % 7 + 1;
                    if (onWeekday(rule, dayOfWeek)) {
                        days.append(days.length() == 0 ? "" : "、").append(WEEKDAY_NAMES[dayOfWeek - 1]);
                    }
                }
                return "每周" + days;
            }
            case 2:
                return "每月" + rule.getMonthly_num() + "日";
            case 3:
                return "每年" + (rule.isLunar() ? "农历" + LunarUtils.formatLunarDate(rule.getYearly_date())
                        : DateUtils.formatChineseMonthDay(rule.getYearly_date()));
            default:
                return "无重复";
        }
    }

    /**
     * The group's rows, the first on or after the schedule's date. The first keeps the schedule's
     * task id, the others get new ones; each future occurrence with a reminder time gets its own
     * system calendar event.
     */
    public static List<ScheduleEntity> createSchedules(RepeatRule rule, ScheduleEntity schedule) {
        List<Long> dates = occurrences(rule, schedule.todoDate);
        String ruleJson = JsonStore.toJson(rule);
        List<ScheduleEntity> schedules = new ArrayList<>();
        for (long date : dates) {
            ScheduleEntity item = copy(schedule);
            item.id = 0;
            item.todoDate = date;
            item.repeatRule = ruleJson;
            item.calendarEventId = 0;
            if (!schedules.isEmpty()) {
                item.taskId = IdUtils.newTaskId();
            }
            if (item.clockTime > 0) {
                CalenderEntity event = new CalenderEntity();
                event.startTime = DateUtils.combineDateAndTime(date, item.clockTime);
                if (event.startTime > System.currentTimeMillis()) {
                    event.taskContent = item.title;
                    event.taskId = item.taskId;
                    item.calendarEventId = CalendarEventUtil.addEvent(event, false);
                }
            }
            schedules.add(item);
        }
        return schedules;
    }

    static List<Long> occurrences(RepeatRule rule, long start) {
        List<Long> dates = new ArrayList<>();
        int count = Math.max(1, rule.getCount());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(start);
        switch (rule.getFreq()) {
            case 0:
            case 1:
                for (int i = 0; dates.size() < count && i < MAX_PERIODS * 7; i++) {
                    Calendar day = (Calendar) first.clone();
                    day.add(Calendar.DAY_OF_MONTH, i);
                    if (rule.getFreq() == 0 || onWeekday(rule, day.get(Calendar.DAY_OF_WEEK))) {
                        dates.add(day.getTimeInMillis());
                    }
                }
                break;
            case 2:
                for (int i = 0; dates.size() < count && i < MAX_PERIODS; i++) {
                    Calendar month = (Calendar) first.clone();
                    month.set(Calendar.DAY_OF_MONTH, 1);
                    month.add(Calendar.MONTH, i);
                    addIfExists(dates, month, month.get(Calendar.MONTH), rule.getMonthly_num(), start);
                }
                break;
            case 3: {
                Calendar yearly = Calendar.getInstance();
                yearly.setTimeInMillis(rule.getYearly_date() > 0 ? rule.getYearly_date() : start);
                if (rule.isLunar()) {
                    lunarYearly(yearly.getTimeInMillis(), start, count, dates);
                    break;
                }
                for (int i = 0; dates.size() < count && i < MAX_PERIODS; i++) {
                    Calendar year = (Calendar) first.clone();
                    year.set(Calendar.DAY_OF_MONTH, 1);
                    year.set(Calendar.MONTH, yearly.get(Calendar.MONTH));
                    year.add(Calendar.YEAR, i);
                    addIfExists(dates, year, yearly.get(Calendar.MONTH), yearly.get(Calendar.DAY_OF_MONTH), start);
                }
                break;
            }
            default:
                dates.add(start);
        }
        // The edit screen reads the first row, so a rule that yields no date keeps the start.
        if (dates.isEmpty()) {
            dates.add(start);
        }
        return dates;
    }

    /**
     * Adds the day dayOfMonth of the month that monthStart (set to the 1st) lies in, when that
     * month has it and it is not before start.
     */
    private static void addIfExists(List<Long> dates, Calendar monthStart, int month, int dayOfMonth, long start) {
        if (dayOfMonth < 1 || dayOfMonth > monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        monthStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (monthStart.get(Calendar.MONTH) == month && monthStart.getTimeInMillis() >= DateUtils.getDayStartMillis(start)) {
            dates.add(monthStart.getTimeInMillis());
        }
    }

    /**
     * The lunar month and day of yearly, in each lunar year from the one start falls in; a date in
     * a leap month repeats in the ordinary month of that number.
     */
    private static void lunarYearly(long yearly, long start, int count, List<Long> dates) {
        long[] lunar = LunarCalendarHelper.solarToLunar(yearly);
        long dayStart = DateUtils.getDayStartMillis(start);
        int firstYear = (int) LunarCalendarHelper.solarToLunar(start)[0];
        for (int year = firstYear; dates.size() < count && year > 0 && year <= LunarCalendarHelper.MAX_YEAR; year++) {
            boolean leap = year == lunar[0] && lunar[3] == 1;
            long day = LunarCalendarHelper.lunarToSolar(year, (int) lunar[1], (int) lunar[2], leap);
            if (day >= dayStart) {
                dates.add(day + (start - dayStart));
            }
        }
    }

    private static boolean onWeekday(RepeatRule rule, int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return rule.isWeekly_mo();
            case Calendar.TUESDAY:
                return rule.isWeekly_tu();
            case Calendar.WEDNESDAY:
                return rule.isWeekly_we();
            case Calendar.THURSDAY:
                return rule.isWeekly_th();
            case Calendar.FRIDAY:
                return rule.isWeekly_fr();
            case Calendar.SATURDAY:
                return rule.isWeekly_sa();
            default:
                return rule.isWeekly_su();
        }
    }

    /**
     * A field-for-field copy through the entity's own Parcel form.
     */
    private static ScheduleEntity copy(ScheduleEntity schedule) {
        Parcel parcel = Parcel.obtain();
        try {
            schedule.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return ScheduleEntity.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
