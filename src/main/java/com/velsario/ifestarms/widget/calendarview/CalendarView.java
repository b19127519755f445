/*
 * Shows a 1900-2099 calendar as a ViewPager2 of reflectively created pages, each bound with day
 * cells worked out from a day index: days since 1970-01-01 on a UTC calendar. dayIndex and newDay
 * convert between dates and that index, columnOf places an index in a row for the week start, and
 * daysOfPage turns a pager position into 42 month cells or 7 week cells. Page views read the
 * selected day and sizes back from this view while drawing and report taps to onDayClicked. Taps,
 * scroll calls and page changes all change the selection through select.
 */
package com.velsario.ifestarms.widget.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velsario.ifestarms.R;

import ad.splash.render.FestivalHelper;
import ad.splash.render.HolidayConfig;
import ad.splash.render.LunarUtils;
import ad.splash.render.SolarTermUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A calendar of 1900-2099: the week bar above a pager of month pages (or of week pages, with
 * calendar_show_mode="only_week_view"), one day always selected. Pages are made from the class
 * named in month_view / week_view and the week bar from week_bar_view (attrs.xml, CalendarView).
 * Paging selects today in its month and the first day elsewhere; tapping a day selects it.
 * The selected day's month changing is reported before the selection itself.
 */
public class CalendarView extends LinearLayout {

    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;
    static final float DEFAULT_ITEM_HEIGHT_DP = 64;
    static final float DEFAULT_DAY_TEXT_SP = 16;
    static final float DEFAULT_LUNAR_TEXT_SP = 10;
    /**
     * A fixed day length works because day indices use UTC calendars, which have no
     * daylight-saving shifts, so every UTC midnight is a whole multiple of it.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    final int itemHeight;
    final float dayTextSize;
    final float lunarTextSize;
    final boolean suitableHighlight;
    final boolean physiologyVisible;
    /**
     * 1 for Sunday to 7 for Saturday; columnOf turns it into the shift applied to dayOfWeek.
     */
    private final int weekStart;
    private final boolean weekMode;
    private final String dayViewClass;
    private final WeekBar weekBar;
    private final ViewPager2 pager;
    /** Day index of the first cell of week page 0. */
    private final long firstWeekDay;
    /**
     * Refreshed only by the constructor, scrollToCurrent and update, so cells built after midnight
     * keep the old today until one of them runs.
     */
    private long today;
    /**
     * Always rebuilt with newDay, never kept as a page's cell; pages compare cells to it with
     * Calendar.equals, which looks only at the date.
     */
    Calendar selected;
    /**
     * Read only in newDay, so a change reaches pages only when they are rebound.
     */
    private Map<String, Calendar> schemes = new HashMap<>();

    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    // This view has no year view and nothing in the app opens one: these two are kept, never called.
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        itemHeight = array.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP, metrics));
        dayTextSize = array.getDimension(R.styleable.CalendarView_day_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_DAY_TEXT_SP, metrics));
        lunarTextSize = array.getDimension(R.styleable.CalendarView_lunar_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_LUNAR_TEXT_SP, metrics));
        weekStart = array.getInt(R.styleable.CalendarView_week_start_with, 1);
        // Only the value 1 gives week pages; any other value gives month pages.
        weekMode = array.getInt(R.styleable.CalendarView_calendar_show_mode, 0) == 1;
        suitableHighlight = array.getBoolean(R.styleable.CalendarView_suitable_highlight, false);
        physiologyVisible = array.getBoolean(R.styleable.CalendarView_physiology_visible, false);
        String monthView = array.getString(R.styleable.CalendarView_month_view);
        String weekView = array.getString(R.styleable.CalendarView_week_view);
        String weekBarView = array.getString(R.styleable.CalendarView_week_bar_view);
        array.recycle();
        if (weekMode) {
            // The class must extend BaseView and have a public constructor taking a Context, as
            // PageAdapter creates it through newInstance and casts it when binding.
            dayViewClass = weekView != null ? weekView : WeekView.class.getName();
        } else {
            dayViewClass = monthView != null ? monthView : MonthView.class.getName();
        }

        // With weekStart 1, 1900-01-01 is day -25567, a Monday in column 1, so week page 0 starts
        // at day -25568, Sunday 1899-12-31.
        long first = dayIndex(MIN_YEAR, 1, 1);
        firstWeekDay = first - columnOf(first);
        today = todayIndex();
        // Set before any listener can exist, so the first selection is never reported.
        selected = newDay(today, true);

        weekBar = weekBarView != null ? (WeekBar) newInstance(weekBarView) : new WeekBar(context);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.applyWeekStart(weekStart);
        weekBar.selectDay(selected, weekStart, false);

        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * (weekMode ? 1 : 6)));
        pager.setAdapter(new PageAdapter());
        pager.setCurrentItem(pageOf(selected), false);
        // Registered after the first setCurrentItem, so the opening page does not run onPageShown.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The cells of the selected day's month page, first to last, neighbouring days included. */
    public List<Calendar> getCurrentMonthCalendars() {
        // Built fresh on each call, so changing the returned cells does not affect the pages.
        return daysOfMonth(selected.getYear(), selected.getMonth());
    }

    /** Selects today and shows its page. */
    public void scrollToCurrent(boolean smoothScroll) {
        today = todayIndex();
        Calendar day = newDay(today, true);
        scrollToCalendar(day.getYear(), day.getMonth(), day.getDay(), smoothScroll);
    }

    /** Selects the day (month 1-based) and shows its page; a year outside 1900-2099 is ignored. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        // Selecting before moving the pager lets onPageShown find the selected day on the new page
        // and keep it. The lenient UTC calendar rolls an overflowing day, such as February 30,
        // into March.
        select(newDay(dayIndex(year, month, day), true), false);
        pager.setCurrentItem(pageOf(selected), smoothScroll);
    }

    /** Takes up a new date as today and redraws every day, e.g. after the marks' data changed. */
    public void update() {
        today = todayIndex();
        // Rebuilt so its currentDay flag and scheme follow the new today and map; no listener is
        // told.
        selected = newDay(dayIndex(selected.getYear(), selected.getMonth(), selected.getDay()), true);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Sets the schemes, keyed by Calendar.toString() ("yyyyMMdd"); days not in the map have none. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // The copy keeps later changes to the caller's map out until the next call; null clears
        // every scheme.
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        update();
    }

    public void clearSchemeDate() {
        schemes.clear();
        update();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    void onDayClicked(Calendar day) {
        // Edge pages hold cells of December 1899 or January 2100; these are reported, not
        // selected.
        if (day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
        // Tapping a neighbouring month's cell moves to that month, whose onPageShown returns early
        // because the selection is already on it.
        pager.setCurrentItem(pageOf(selected), true);
    }

    private void onPageShown(int position) {
        // Keeps a selection that is a current-month cell of the page; otherwise selects today if
        // the page's month holds it, else the month's first day. Paging from 15 March to April
        // selects 1 April unless today is in April.
        Calendar pick = null;
        for (Calendar day : daysOfPage(position)) {
            if (!day.isCurrentMonth()) {
                continue;
            }
            if (day.equals(selected)) {
                return;
            }
            // The first current-month cell is replaced only by the cell that is today.
            if (pick == null || day.isCurrentDay()) {
                pick = day;
            }
        }
        if (pick != null) {
            select(pick, false);
        }
    }

    private void select(Calendar day, boolean isClick) {
        Calendar old = selected;
        // A new Calendar, so listeners and pages never share the tapped or page-built cell object.
        selected = newDay(dayIndex(day.getYear(), day.getMonth(), day.getDay()), true);
        // Compared with the previous selection and reported before onCalendarSelect.
        if (monthChangeListener != null
                && (old.getYear() != selected.getYear() || old.getMonth() != selected.getMonth())) {
            monthChangeListener.onMonthChange(selected.getYear(), selected.getMonth());
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
        weekBar.selectDay(selected, weekStart, isClick);
        // ViewPager2's first child is its internal RecyclerView; invalidating that view's children
        // redraws the bound pages with the new selection without rebinding them.
        View pages = pager.getChildAt(0);
        if (pages instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pages).getChildCount(); i++) {
                ((ViewGroup) pages).getChildAt(i).invalidate();
            }
        }
    }

    private List<Calendar> daysOfPage(int position) {
        if (!weekMode) {
            // Position 1501 gives year 1900 + 125 = 2025 and month 1501 % 12 + 1 = 2, the inverse
            // of pageOf.
            return daysOfMonth(MIN_YEAR + position / 12, position % 12 + 1);
        }
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Every week cell counts as the current month, so onPageShown in week mode keeps or
            // replaces the selection from any of the seven.
            days.add(newDay(firstWeekDay + 7L * position + i, true));
        }
        return days;
    }

    private List<Calendar> daysOfMonth(int year, int month) {
        long first = dayIndex(year, month, 1);
        // With weekStart 2 and a month starting on Wednesday (column 2), the start is two days
        // earlier, the Monday.
        long start = first - columnOf(first);
        List<Calendar> days = new ArrayList<>();
        // Six full rows always hold a month: a 31-day month starting in column 6 ends at cell 36.
        for (int i = 0; i < 42; i++) {
            Calendar day = newDay(start + i, false);
            // Comparing the month number is enough, since 42 cells span at most three consecutive
            // months.
            day.currentMonth = day.getMonth() == month;
            days.add(day);
        }
        return days;
    }

    private int pageOf(Calendar day) {
        if (weekMode) {
            // Days 0-6 after firstWeekDay give page 0, days 7-13 give page 1, as firstWeekDay
            // starts a row.
            return (int) ((dayIndex(day.getYear(), day.getMonth(), day.getDay()) - firstWeekDay) / 7);
        }
        return (day.getYear() - MIN_YEAR) * 12 + day.getMonth() - 1;
    }

    private int columnOf(long dayIndex) {
        // Adding 7 keeps the result in 0-6: with weekStart 2 a Sunday gives (0 - 1 + 7) % 7 = 6,
        // the last column.
        return (dayOfWeek(dayIndex) - (weekStart - 1) + 7) % 7;
    }

    private Calendar newDay(long dayIndex, boolean currentMonth) {
        java.util.Calendar utc = utc();
        // Exact, because dayIndex came from a UTC midnight, so reading the fields back on a UTC
        // calendar gives the same date.
        utc.setTimeInMillis(dayIndex * DAY_MILLIS);
        Calendar day = new Calendar();
        day.setYear(utc.get(java.util.Calendar.YEAR));
        day.setMonth(utc.get(java.util.Calendar.MONTH) + 1);
        day.setDay(utc.get(java.util.Calendar.DAY_OF_MONTH));
        int week = dayOfWeek(dayIndex);
        day.weekend = week == 0 || week == 6;
        day.currentDay = dayIndex == today;
        day.currentMonth = currentMonth;
        // Only the scheme text is taken from the map's Calendar.
        Calendar scheme = schemes.get(day.toString());
        day.setScheme(scheme == null ? null : scheme.getScheme());
        fillTexts(day);
        return day;
    }

    /**
     * The solar term, festival and lunar text of the day, and its work/rest mark. The text under the
     * number is the solar term, else the festival, else the lunar day, or the lunar month on its
     * first day.
     */
    private static void fillTexts(Calendar day) {
        long millis = day.getTimeInMillis();
        // HolidayConfig keys the statutory days by their local midnight.
        day.workStyle = HolidayConfig.holidayByDate.get(millis);
        String lunarDate = LunarUtils.formatLunarDate(millis);
        // formatLunarDate ends with the two-character day name, e.g. "三月初八" or "闰二月初一".
        int split = Math.max(0, lunarDate.length() - 2);
        // On 初一 the part before the day name is kept, e.g. 闰二月初一 shows 闰二月; split never goes below
        // 0, so a string shorter than two characters is kept whole.
        day.lunar = lunarDate.endsWith("初一") ? lunarDate.substring(0, split) : lunarDate.substring(split);
        // FestivalHelper gives the day's festivals in one list, Gregorian ones first; the first is
        // shown. traditionFestival stays empty while lunar festivals do not come apart.
        List<String> festivals = FestivalHelper.getFestivals(millis);
        if (!festivals.isEmpty()) {
            day.gregorianFestival = festivals.get(0);
            day.lunar = day.gregorianFestival;
        }
        // Set after the festival, so a solar term wins over a festival, which wins over the lunar
        // day.
        day.solarTerm = SolarTermUtils.getTermName(day.getYear(), day.getMonth(), day.getDay());
        if (!day.solarTerm.isEmpty()) {
            day.lunar = day.solarTerm;
        }
    }

    /** Days since 1970-01-01 of a date (month 1-based). */
    static long dayIndex(int year, int month, int day) {
        java.util.Calendar utc = utc();
        utc.set(year, month - 1, day);
        // The cleared UTC calendar sits at midnight, so the division is exact even for negative
        // indices before 1970.
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    /** 0 for Sunday to 6 for Saturday. */
    static int dayOfWeek(long dayIndex) {
        // Day 0 is a Thursday, hence + 4; the second modulo corrects Java's negative remainder:
        // day -25567 gives -6, then 1, Monday.
        return (int) (((dayIndex + 4) % 7 + 7) % 7);
    }

    static int dayOfWeek(Calendar day) {
        return dayOfWeek(dayIndex(day.getYear(), day.getMonth(), day.getDay()));
    }

    private static java.util.Calendar utc() {
        java.util.Calendar utc = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clearing drops the current time of day, which would otherwise leak into dayIndex.
        utc.clear();
        return utc;
    }

    private static long todayIndex() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The local date is counted as a UTC date, matching how every cell's index is counted.
        return dayIndex(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Object newInstance(String className) {
        try {
            // A missing class or public (Context) constructor becomes an IllegalArgumentException
            // naming the class.
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = (View) newInstance(dayViewClass);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            // An anonymous subclass, as RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseView) holder.itemView).setup(CalendarView.this, daysOfPage(position));
        }

        @Override
        public int getItemCount() {
            if (weekMode) {
                // One page per week from firstWeekDay through the week holding 2099-12-31.
                return (int) ((dayIndex(MAX_YEAR, 12, 31) - firstWeekDay) / 7) + 1;
            }
            // 200 years of 12 months gives 2400 pages.
            return (MAX_YEAR - MIN_YEAR + 1) * 12;
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /** A tapped day outside 1900-2099. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
