/*
 * Shows a month calendar above a list of the coming days that suit a chosen "yi" activity, with a
 * horizontal row of activities to pick from. Picking an activity stores its name in selectedYi and
 * starts querySuitableDays. That method scans the next 100 days off the main thread and hands the
 * matches to yiListAdapter on the main thread. The calendar and title live in a header view that
 * is inflated separately and added to yiListAdapter, so they scroll with the results. Calendar
 * listeners keep the title and the "today" button in step with the visible month and the selected
 * day. onResume refreshes the calendar once the date has rolled over.
 */
package com.velsario.ifestarms.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.edit.interfaces.ITimePick;
import com.velsario.ifestarms.main.adapter.CCYiAdapter;
import com.velsario.ifestarms.main.adapter.CCYiListAdapter;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

import ad.splash.render.AlmanacDao;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.AppConfig;
import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.StatusBarUtils;
import ad.splash.render.YiItem;

import shared.base.core.common.util.support.YiListItem;
import shared.lib.base.common.core.util.LunarPickerBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CCZJRFragment extends BaseFragment implements ITimePick {
    /**
     * Name of the selected activity, or empty when none is selected. Being static, it is shared by
     * every instance of this fragment and outlives any one of them; onViewCreated sets it to the
     * first configured entry.
     */
    public static String selectedYi;
    private CCYiListAdapter yiListAdapter;
    private TimePickerView timePickerView;
    /**
     * Position of the highlighted item in the activity row, or -1 when none is highlighted. It
     * starts at 0 because the first item is marked selected when the row is built.
     */
    private int selectedYiIndex = 0;
    private ImageView todayIconView;
    private CalendarView calendarView;
    public View rootView;
    private RecyclerView yiListRecyclerView;
    private TextView titleView;
    /**
     * Handle of the latest suitable-day search. It is passed to RxDisposeUtils.dispose before each
     * new search, when the activity is deselected and in onDestroy.
     */
    private Disposable loadDisposable;
    /**
     * Start of the selected day in milliseconds, starting at today. onCalendarSelect compares
     * against it to ignore a repeat selection of the same day.
     */
    public long selectedDayMillis = DateUtils.getTodayStartMillis();
    /**
     * Time of the resume that last recorded a date, or 0 before the first resume and after
     * onDestroy.
     */
    private long lastResumeMillis = 0;

    public boolean isPickerEnabled() {
        return false;
    }


    /**
     * 刷新日历到新的一天状态
     */
    private void refreshCalendarForNewDay() {
        // Called from onResume only when the date differs from the one last recorded, so the
        // calendar is redrawn and moved to the new current day.
        calendarView.update();
        calendarView.scrollToCurrent(true);
    }

    /**
     * 设置「今天」按钮的可见状态
     */
    private void setTodayIconVisible(boolean visible) {
        if (visible) {
            todayIconView.setVisibility(View.VISIBLE);
        } else {
            todayIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化日历的默认状态
     */
    private void initCalendarState() {
        // Called in onViewCreated before any calendar listener is attached.
        calendarView.scrollToCurrent(false);
    }

    /**
     * 根据宜事项查询适合该事项的日期列表
     */
    private void querySuitableDays(String suitable) {
        // The previous search is disposed first, so an older scan is not left running alongside
        // the new one.
        RxDisposeUtils.dispose(loadDisposable);
        // The scan runs on the io scheduler, and the list is delivered on the main thread, where
        // setList replaces the adapter contents.
        loadDisposable = Flowable
                .create((FlowableOnSubscribe<List<YiListItem>>) emitter -> {
                    List<YiListItem> result = new ArrayList<>();
                    // baseMillis stays fixed as the reference for the day count, while queryMillis
                    // moves forward one day per iteration.
                    long baseMillis = System.currentTimeMillis();
                    long queryMillis = System.currentTimeMillis();
                    // 查询未来 100 天中适合该宜事项的日期
                    for (int i = 0; i < 100; i++) {
                        // Elements 4 and 5 of the converted fields form the key for the almanac
                        // lookup and for the deity and star names below.
                        long[] lunarFields = LunarCalendarHelper.solarToLunar(queryMillis);
                        int cjIndex = (int) lunarFields[4];
                        int xuIndex = (int) lunarFields[5];
                        AvoidSuitableEntity entity = AlmanacDao.query(cjIndex, xuIndex);
                        // A day matches only when an entry exists and its suitable text contains
                        // the activity name as a substring. Days with no entry or with empty text
                        // are skipped.
                        if (entity != null
                                && !TextUtils.isEmpty(entity.suitable)
                                && entity.suitable.contains(suitable)) {
                            YiListItem resultItem = new YiListItem();
                            String gzGan = AlmanacDataUtils.getLunarTitle(queryMillis);
                            String shengxiao = ResourceUtils.getString(R.string.sx_format,
                                    AlmanacDataUtils.getZodiac(queryMillis));
                            resultItem.lunarDate = LunarUtils.formatLunarDate(queryMillis);
                            // Built as title followed by the zodiac text in square brackets.
                            resultItem.lunarExtra = gzGan + "[" + shengxiao + "]";
                            resultItem.targetDate = DateWeekFormatter.getWeekdayString(queryMillis);
                            resultItem.zhiShen = "值神：" + AlmanacDataUtils.getZhiShen(cjIndex, xuIndex);
                            resultItem.shierShen = "十二神：" + AlmanacDataUtils.getTwelveGod(cjIndex, xuIndex);
                            resultItem.star = "星宿：" + AlmanacDataUtils.getStarName(xuIndex) + "宿星";
                            // On loop i, queryMillis is i calendar days after baseMillis, so the
                            // first day is compared with itself.
                            resultItem.days = Math.abs(DateUtils.daysBetweenMillis(baseMillis, queryMillis));
                            result.add(resultItem);
                        }
                        // Advances at the end of every iteration, matched or not, so exactly 100
                        // consecutive days are checked.
                        queryMillis = DateUtils.nextDay(queryMillis);
                    }
                    // Emits the whole result once. An empty list leaves the adapter empty.
                    emitter.onNext(result);
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> yiListAdapter.setList(result),
                        throwable -> {
                        });
    }

    private void postUpdateTitle() {
        // Posts the title update to the main handler, so it runs after the current callback
        // returns rather than inside it.
        CCApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitleToSelectedDate();
            }
        });
    }

    /**
     * 将标题文本设置为当前选中日期
     */
    private void setTitleToSelectedDate() {
        titleView.setText(DateUtils.formatYearMonth(calendarView.getSelectedCalendar().getTimeInMillis()));
    }

    /**
     * 将标题文本设置为指定年份
     */
    private void setTitleToYear(int year) {
        // Used by the year-change listener, so the title shows only the year number.
        titleView.setText(String.valueOf(year));
    }

    /**
     * 根据 Fragment 的可见状态调整日历与「今天」按钮的可见性
     */
    public void applyVisibility(boolean hidden) {
        // When shown, the today button appears only if the selected day is not today, and the
        // title is refreshed afterwards. When hidden, the calendar and the button are both gone.
        if (hidden) {
            setTodayIconVisible(false);
            calendarView.setVisibility(View.GONE);
        } else {
            setTodayIconVisible(!calendarView.getSelectedCalendar().isCurrentDay());
            calendarView.setVisibility(View.VISIBLE);
            postUpdateTitle();
        }
    }

    @Override
    public TimePickerView getDatePicker() {
        // Returns the picker built on the most recent title tap, or null until the title has been
        // tapped.
        return timePickerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeUtils.dispose(loadDisposable);
        // Resetting to 0 makes the next onResume behave like a first resume and only record the
        // time.
        lastResumeMillis = 0;
    }

    @Override
    public void clearClock() {
    }

    @Override
    public TimePickerView getClockTimePicker() {
        // This screen has no clock picker, so callers always get null.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 延迟刷新可见性状态
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after resume through the calendar view's message queue.
                applyVisibility(false);
            }
        }, 200);

        // 检测日期是否变化（从第二次 resume 开始生效）
        long currentMillis = new Date().getTime();
        long lastMillis = this.lastResumeMillis;
        // The first resume only records the time. A later resume refreshes only when the calendar
        // date differs from the recorded one. For example, a resume at 23:50 and then one at 00:10
        // triggers a refresh, but 09:00 and 18:00 on the same day do not. The stored time changes
        // only on a refresh, so it holds the first resume of the current date.
        if (lastMillis <= 0) {
            this.lastResumeMillis = currentMillis;
        } else {
            if (!DateUtils.isSameDayMillis(lastMillis, currentMillis)) {
                this.lastResumeMillis = currentMillis;
                refreshCalendarForNewDay();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_zjr;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.fitStatusBar(view.findViewById(R.id.status_bar));
        // Inflated without a parent and later attached as the adapter header. For this reason
        // calendarView and titleView are looked up in it, not in the fragment view.
        final View headerView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_include_zjr_header, null);
        this.rootView = view;
        calendarView = headerView.findViewById(R.id.calendarView);
        titleView = headerView.findViewById(R.id.title);
        todayIconView = this.rootView.findViewById(R.id.iv_today);
        yiListRecyclerView = this.rootView.findViewById(R.id.rv_yi_list);
        // Hidden at first, since the calendar is placed on today right after.
        setTodayIconVisible(false);
        initCalendarState();
        RecyclerView yiRecyclerView = this.rootView.findViewById(R.id.rv_yi);
        yiRecyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance, RecyclerView.HORIZONTAL, false));
        final List<YiItem> yiList = new ArrayList<>();
        // One item is built per configured activity name, and only the first is marked selected,
        // to match selectedYiIndex starting at 0.
        for (int i = 0, yiCount = AppConfig.YiConfig.list.length; i < yiCount; i++) {
            YiItem item = new YiItem();
            item.name = AppConfig.YiConfig.list[i];
            if (i == 0) {
                item.selected = true;
            }
            yiList.add(item);
        }
        BaseQuickAdapter<YiItem, BaseViewHolder> topAdapter = new CCYiAdapter(yiList);
        yiRecyclerView.setItemAnimator(null);
        yiRecyclerView.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the highlighted item deselects it. The search is disposed, the results
                // are cleared, selectedYi becomes empty and the index becomes -1.
                if (selectedYiIndex == position) {
                    selectedYiIndex = -1;
                    RxDisposeUtils.dispose(loadDisposable);
                    yiList.get(position).selected = false;
                    adapter.notifyItemChanged(position);
                    yiListAdapter.setList(null);
                    selectedYi = "";
                    calendarView.update();
                } else {
                    // Tapping another item clears the results, unhighlights the previous item if
                    // there is one, highlights the tapped one and starts a search for its name.
                    // calendarView.update follows in both branches, so the calendar redraws after
                    // every change of selectedYi.
                    yiListAdapter.setList(null);
                    // -1 means nothing is highlighted, so there is no previous item to reset.
                    if (selectedYiIndex != -1) {
                        yiList.get(selectedYiIndex).selected = false;
                        adapter.notifyItemChanged(selectedYiIndex);
                    }
                    yiList.get(position).selected = true;
                    adapter.notifyItemChanged(position);
                    selectedYiIndex = position;
                    selectedYi = yiList.get(position).name;
                    querySuitableDays(selectedYi);
                    calendarView.update();
                }
            }
        });
        yiListRecyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance));
        yiListAdapter = new CCYiListAdapter(1);
        yiListAdapter.addHeaderView(headerView);
        yiListRecyclerView.setAdapter(yiListAdapter);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar startDate = Calendar.getInstance();
                int year = 1900, month = 1, day = 1;
                // Calendar.set takes 0-based months, hence month - 1. For example, the end date's
                // December is set as 11, giving a range of 1900-01-01 to 2099-12-31.
                startDate.set(year, month - 1, day);
                Calendar endDate = Calendar.getInstance();
                year = 2099;
                month = 12;
                day = 31;
                endDate.set(year, month - 1, day);
                Calendar mCalendar = Calendar.getInstance();
                // The picker opens on the calendar's currently selected day.
                mCalendar.setTimeInMillis(calendarView.getSelectedCalendar().getTimeInMillis());
                // A new picker is built on every title tap and kept in timePickerView. It shows
                // only the year, month and day wheels.
                timePickerView = new LunarPickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v1) {
                        // Dismisses first, then moves the calendar to the chosen date.
                        timePickerView.dismiss();
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(date.getTime());
                        // Calendar.MONTH is 0-based, so + 1 gives the 1-based month that
                        // scrollToCalendar takes.
                        calendarView.scrollToCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), true);
                    }
                }).setDate(mCalendar)
                        .setRangeDate(startDate, endDate)
                        .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(CCZJRFragment.this, false))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCyclic(false)
                        .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                        .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                        .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                        .setLineSpacingMultiplier(2.8f)
                        .setBgColor(Color.WHITE)
                        .setItemVisibleCount(5)
                        .setContentTextSize(Gravity.CENTER)
                        .setAlphaGradient(true)
                        .setCenterLabel(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setDialog(false)
                        .setLunarCalendar(false)
                        .build(false);
                timePickerView.show();
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Every month change shows the today button and refreshes the title after this
                // callback.
                setTodayIconVisible(true);
                postUpdateTitle();
            }
        });
        calendarView.setOnYearViewChangeListener(new CalendarView.OnYearViewChangeListener() {
            @Override
            public void onYearViewChange(boolean isClose) {
                // Closing the year view brings the today button back only when the selected day is
                // not today. Opening the year view always hides it.
                if (isClose) {
                    if (!(calendarView.getSelectedCalendar().isCurrentDay())) {
                        setTodayIconVisible(true);
                    }
                } else {
                    setTodayIconVisible(false);
                }
            }
        });
        calendarView.setOnYearChangeListener(calendar -> setTitleToYear(calendar));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.velsario.ifestarms.widget.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.velsario.ifestarms.widget.calendarview.Calendar calendar, boolean isClick) {
                // Both sides are reduced to the start of the day, so a repeat selection of the
                // same day returns early and leaves the button untouched.
                if (selectedDayMillis == DateUtils.getDayStartMillis(calendar.getTimeInMillis())) {
                    return;
                }
                selectedDayMillis = DateUtils.getDayStartMillis(calendar.getTimeInMillis());
                setTodayIconVisible(!calendar.isCurrentDay());
            }
        });
        todayIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent(true);
            }
        });
        // Starts with the first configured activity, matching the item highlighted above, and
        // loads its days at once.
        selectedYi = AppConfig.YiConfig.list[0];
        querySuitableDays(selectedYi);
    }
}
