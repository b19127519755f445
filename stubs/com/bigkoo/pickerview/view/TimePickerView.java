// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.icu.util.ChineseCalendar;
import android.view.View;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import ad.splash.render.PickerConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Year, month, day, hour, minute and second wheels (config.typeMask says which show) inside the
 * view with id timepicker of the layout. Dates stay within config.startDate..endDate (1900..2100
 * when unset); in lunar mode the year, month (with leap months) and day wheels run on the Chinese
 * calendar and the date handed back is the solar day they name. Columns that are hidden keep the
 * values of config.selectedDate.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final LinearLayout wheelBox;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /** The date on the wheels. */
    private final Calendar current = Calendar.getInstance();
    private boolean lunarCalendar;
    /** Year, {month, leap} and day values behind the date wheels' items. */
    private final List<Integer> years = new ArrayList<>();
    private final List<int[]> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    public TimePickerView(PickerConfig config, boolean lunarCalendar) {
        super(config);
        this.lunarCalendar = lunarCalendar;
        if (config.startDate != null) {
            start.setTimeInMillis(config.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1);
        }
        if (config.endDate != null) {
            end.setTimeInMillis(config.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31);
        }
        if (config.selectedDate != null) {
            current.setTimeInMillis(config.selectedDate.getTimeInMillis());
        }
        View view = inflateLayout(lunarCalendar);
        wheelBox = view.findViewById(com.evtaza.func.R.id.timepicker);
        String[] labels = {label(config.labelYear, "年"), label(config.labelMonth, "月"), label(config.labelDay, "日"),
                label(config.labelHours, "时"), label(config.labelMinutes, "分"), label(config.labelSeconds, "秒")};
        for (int i = 0; i < wheels.length; i++) {
            final WheelView wheel = newWheel();
            wheel.setLabel(labels[i]);
            wheel.setVisibility(config.typeMask[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    readWheels();
                    if (TimePickerView.this.config.timeChangeListener != null) {
                        TimePickerView.this.config.timeChangeListener.onTimeSelectChanged(getDate());
                    }
                }
            });
            wheels[i] = wheel;
            wheelBox.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fillTimeWheel(wheels[3], 24, Calendar.HOUR_OF_DAY);
        fillTimeWheel(wheels[4], 60, Calendar.MINUTE);
        fillTimeWheel(wheels[5], 60, Calendar.SECOND);
        clampAndFill();
    }

    private static String label(String given, String fallback) {
        return given != null ? given : fallback;
    }

    private void fillTimeWheel(WheelView wheel, int count, int field) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        wheel.setItems(items);
        wheel.setCurrentItem(current.get(field));
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        if (this.lunarCalendar != lunarCalendar) {
            this.lunarCalendar = lunarCalendar;
            clampAndFill();
        }
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    /** Hands the date on the wheels to the select listener. */
    public void returnData() {
        if (config.timeSelectListener != null) {
            // Passes null as the clicked view, where the library's picker passes the view that was
            // clicked.
            config.timeSelectListener.onTimeSelect(getDate(), null);
        }
    }

    private Date getDate() {
        return current.getTime();
    }

    /** Takes the date the wheels name, keeps it in range and lays the wheels out again. */
    private void readWheels() {
        int year = years.get(wheels[0].getCurrentItem());
        List<int[]> yearMonths = monthsOf(year);
        int[] month = months.get(wheels[1].getCurrentItem());
        // a month the new year lacks (a leap month) falls back to the same month number
        int[] found = yearMonths.get(0);
        for (int[] m : yearMonths) {
            if (m[0] == month[0] && (m[1] == month[1] || found[0] != month[0])) {
                found = m;
            }
        }
        int day = Math.min(days.get(wheels[2].getCurrentItem()), lengthOf(year, found));
        Calendar date = toSolar(year, found, day);
        current.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        clampAndFill();
    }

    private void clampAndFill() {
        if (dayKey(current) < dayKey(start)) {
            copyDay(start, current);
        } else if (dayKey(current) > dayKey(end)) {
            copyDay(end, current);
        }
        int[] now = toDate(current);
        int[] first = toDate(start);
        int[] last = toDate(end);
        years.clear();
        List<String> items = new ArrayList<>();
        for (int y = first[0]; y <= last[0]; y++) {
            years.add(y);
            items.add(String.valueOf(y));
        }
        wheels[0].setItems(items);
        wheels[0].setCurrentItem(now[0] - first[0]);

        months.clear();
        items = new ArrayList<>();
        int selected = 0;
        for (int[] m : monthsOf(now[0])) {
            if (dayKey(toSolar(now[0], m, lengthOf(now[0], m))) >= dayKey(start) && dayKey(toSolar(now[0], m, 1)) <= dayKey(end)) {
                if (m[0] == now[1] && m[1] == now[2]) {
                    selected = months.size();
                }
                months.add(m);
                items.add(monthText(m));
            }
        }
        wheels[1].setItems(items);
        wheels[1].setCurrentItem(selected);
        wheels[1].setLabel(lunarCalendar ? null : label(config.labelMonth, "月"));

        int[] month = months.get(selected);
        days.clear();
        items = new ArrayList<>();
        selected = 0;
        for (int d = 1; d <= lengthOf(now[0], month); d++) {
            long key = dayKey(toSolar(now[0], month, d));
            if (key >= dayKey(start) && key <= dayKey(end)) {
                if (d == now[3]) {
                    selected = days.size();
                }
                days.add(d);
                items.add(lunarCalendar ? lunarDayText(d) : String.valueOf(d));
            }
        }
        wheels[2].setItems(items);
        wheels[2].setCurrentItem(selected);
        wheels[2].setLabel(lunarCalendar ? null : label(config.labelDay, "日"));
    }

    private static long dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000L + c.get(Calendar.MONTH) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void copyDay(Calendar from, Calendar to) {
        to.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }

    /** {year, month (1-based), leap 0/1, day} of a solar date in the current mode. */
    private int[] toDate(Calendar solar) {
        if (!lunarCalendar) {
            return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, 0, solar.get(Calendar.DAY_OF_MONTH)};
        }
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(noon(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH)));
        return new int[]{chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637, chinese.get(ChineseCalendar.MONTH) + 1,
                chinese.get(ChineseCalendar.IS_LEAP_MONTH), chinese.get(ChineseCalendar.DAY_OF_MONTH)};
    }

    private Calendar toSolar(int year, int[] month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        if (!lunarCalendar) {
            solar.set(year, month[0] - 1, day);
            return solar;
        }
        solar.setTimeInMillis(chinese(year, month, day).getTimeInMillis());
        return solar;
    }

    private static ChineseCalendar chinese(int year, int[] month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
        chinese.set(ChineseCalendar.MONTH, month[0] - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, month[1]);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day);
        chinese.set(ChineseCalendar.HOUR_OF_DAY, 12);
        return chinese;
    }

    private static long noon(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0);
        return c.getTimeInMillis();
    }

    /** The months of a year in order, as {month (1-based), leap 0/1}. */
    private List<int[]> monthsOf(int year) {
        List<int[]> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            list.add(new int[]{m, 0});
            if (lunarCalendar) {
                // a leap month follows its month when its first day keeps the leap flag
                ChineseCalendar leap = chinese(year, new int[]{m, 1}, 1);
                if (leap.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && leap.get(ChineseCalendar.MONTH) == m - 1) {
                    list.add(new int[]{m, 1});
                }
            }
        }
        return list;
    }

    private int lengthOf(int year, int[] month) {
        if (!lunarCalendar) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month[0] - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return chinese(year, month, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    private String monthText(int[] month) {
        if (!lunarCalendar) {
            return String.valueOf(month[0]);
        }
        return (month[1] == 1 ? "闰" : "") + LUNAR_MONTHS[month[0] - 1];
    }

    private static String lunarDayText(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_TENS[day / 10] + LUNAR_UNITS[day % 10];
    }
}
