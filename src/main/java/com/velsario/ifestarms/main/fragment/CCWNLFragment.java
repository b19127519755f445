/*
 * Runs a calendar screen: a CalendarView sits in a header view above a RecyclerView of
 * ScheduleItem rows, which are ad slots (type 6), a date card (type 1), an optional schedule row
 * (type 3) and fixed rows of types 4, 7, 2 and 5. Selecting a day updates the date card, stores
 * selectedDate and queries that day's schedules, which are inserted at, replaced at or removed
 * from data index 1. A month change queries scheme marks for the visible month and then resets the
 * title. When scrolling stops, the visible ad and date rows report an exposure and load ads, and
 * bus events and visibility changes re-bind those rows. onViewCreated must run before onResume or
 * onDestroy, because both dereference views and the adapter created there.
 */
package com.velsario.ifestarms.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.edit.interfaces.ITimePick;
import com.velsario.ifestarms.event.AdClickMaxEvent;
import com.velsario.ifestarms.event.CCPhyGenerateEvent;
import com.velsario.ifestarms.main.adapter.CCWnlListAdapter;
import com.velsario.ifestarms.manager.business.ExpressFeedAdHelper;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

import ad.splash.render.AccountUtils;
import ad.splash.render.AdPositionConfig;
import ad.splash.render.BusManager;
import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import ad.splash.render.ExpressAdEntity;
import ad.splash.render.ExpressAdHelper;
import ad.splash.render.FragmentVisibleEvent;
import ad.splash.render.ListUtils;
import ad.splash.render.Md5Utils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.ScheduleItem;
import ad.splash.render.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import shared.lib.base.common.core.util.LunarPickerBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ITimePick by exposing the title's date picker through getDatePicker; the clock picker
 * methods do nothing.
 */
public class CCWNLFragment extends BaseFragment implements ITimePick {

    private CalendarView calendarView;
    private ImageView todayImage;
    private RecyclerView recyclerView;
    private CCWnlListAdapter listAdapter;

    // manual time picker
    private TimePickerView timePickerView;

    private TextView titleView;

    /**
     * The fragment's inflated view; the today icon, title and add button are looked up in it,
     * while the calendar lives in headerView.
     */
    public View rootView;
    /**
     * Time of the last resume, or 0 before the first resume and after onDestroy; it is compared
     * with the current time to detect a day change between resumes.
     */
    private long lastResumeTime = 0L;
    /**
     * Start-of-day millis of the selected day. It is compared in onCalendarSelect, used as the
     * query key in loadScheduleData and passed to CalEditActivity by the add button.
     */
    public long selectedDate = DateUtils.getTodayStartMillis();

    /**
     * Header view that holds the calendar and is added to the adapter as a header, so every
     * adapter position equals the data index plus getHeaderLayoutCount().
     */
    private View headerView;
    /**
     * True until the first onResume, which skips the row refresh because onViewCreated has just
     * built the list.
     */
    private boolean firstResume = true;
    /**
     * Kept in a field so onDestroy can remove the same listener from headerView.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Each disposable is disposed before a new query is started, so only the most recent query's
     * result reaches the list or the calendar.
     */
    private Disposable scheduleDisposable;
    private Disposable monthDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_wnl;
    }

    /**
     * Redraws the calendar and scrolls it back to the current day with the flag true, as the today
     * button does; onResume calls it when the day has changed since the last resume.
     */
    private void resetCalendarView() {
        calendarView.update();
        calendarView.scrollToCurrent(true);
    }

    private void setTodayVisible(boolean visible) {
        if (visible) {
            todayImage.setVisibility(View.VISIBLE);
        } else {
            todayImage.setVisibility(View.GONE);
        }
    }

    /**
     * Positions the calendar on the current day with the flag false during view setup.
     */
    private void initCalendarView() {
        calendarView.scrollToCurrent(false);
    }

    /**
     * The date card carries an entity keyed by the Wnl key, the same key that refreshVisibleItems
     * and notifyItemsForDate use for rows of type 1.
     */
    private ExpressAdEntity createDateInfo() {
        ExpressAdEntity detail = new ExpressAdEntity();
        detail.adName = AdPositionConfig.getWnlKey();
        detail.listener = this;
        return detail;
    }

    /**
     * Called when the list stops scrolling. Example with one header: first visible position 0 and
     * last visible position 4 give a start of max(0, -1) = 0 and an end of 3, so data indices 0 to
     * 3 are checked.
     */
    private void refreshVisibleItems(LinearLayoutManager manager) {
        try {
            int startIndex = manager.findFirstVisibleItemPosition();
            int endIndex = manager.findLastVisibleItemPosition();
            // Shifts visible adapter positions by the header count to get data indices, clamping
            // the start at 0. Any exception, such as an index past the data, only skips this
            // refresh.
            startIndex = Math.max(0, startIndex - listAdapter.getHeaderLayoutCount());
            endIndex = Math.min(endIndex - listAdapter.getHeaderLayoutCount(), listAdapter.getData().size());

            // Gathers the position key of each visible ad row (its adName) and of the date card
            // (the Wnl key), reports one exposure per row as it goes, then loads ads for the whole
            // list of keys in one call.
            List<String> positionKeys = new ArrayList<>();
            for (int i = startIndex; i <= endIndex; i++) {
                ScheduleItem scheduleItem = listAdapter.getItem(i);
                if (scheduleItem.itemType == 6) {
                    ExpressAdEntity entity = scheduleItem.detail;
                    positionKeys.add(entity.adName);
                    // 记录一次曝光
                    ExpressAdHelper.reportExpose(this, entity.adName, true);
                } else if (scheduleItem.itemType == 1) {
                    positionKeys.add(AdPositionConfig.getWnlKey());
                    // 记录一次曝光
                    ExpressAdHelper.reportExpose(this, AdPositionConfig.getWnlKey(), true);
                }
            }
            // 加载广告
            ExpressAdHelper.loadAds(this, positionKeys);
        } catch (Exception ignore) {
        }
    }

    /**
     * Acts only when the event is aimed at this fragment and the fragment is visible, not hidden
     * and resumed; event.date is a position key that selects which visible rows to re-bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentVisibleEvent event) {
        if (event.target != this || !getUserVisibleHint() || isHidden() || !isResumed()) {
            return;
        }
        notifyItemsForDate(event.date);
    }

    /**
     * Registering here means bus events can arrive before onViewCreated, which is why the event
     * handlers check calendarView and listAdapter for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusManager.getInstance().register(this);

    }

    /**
     * Stops ads, clears the resume time, detaches the header listener, disposes the schedule
     * query, and releases the cached ad of every row that has a detail, keyed by its adName and
     * the MD5 of its adId as a string.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unregister(this);
        ExpressAdHelper.stopAds(this);
        lastResumeTime = 0;
        headerView.removeOnLayoutChangeListener(layoutChangeListener);
        RxDisposeUtils.dispose(scheduleDisposable);
        for (ScheduleItem item : listAdapter.getData()) {
            if (item.detail != null) ExpressFeedAdHelper.destroyCacheAd(item.detail.adName, Md5Utils.md5String(item.detail.adId + ""));
        }
    }


    /**
     * Redraws the calendar so its day cells are rendered again; the null check covers events
     * delivered before the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CCPhyGenerateEvent event) {
        if (calendarView != null) {
            calendarView.update();
        }
    }

    /**
     * Re-binds the whole list through setList; the guard skips events that arrive before the
     * adapter is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdClickMaxEvent event) {
        if (listAdapter != null && listAdapter.getData() != null) {
            // Passes a new copy of the current data to setList, so the adapter gets a different list
            // instance holding the same items.
            ArrayList<ScheduleItem> newData = new ArrayList<>(listAdapter.getData());
            listAdapter.setList(newData);
        }
    }

    /**
     * Showing the fragment again re-binds every visible ad slot and the date card, and hiding it
     * stops ads.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyItemsForDate(null);
        } else {
            ExpressAdHelper.stopAds(this);
        }
    }

    /**
     * Ads are stopped whenever the fragment pauses; they are reloaded only by a later scroll-idle
     * pass or an event.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExpressAdHelper.stopAds(this);
    }

    /**
     * After 200 ms the calendar is shown again, its today icon is set and the month's scheme marks
     * are reloaded through setCalendarHidden(false).
     */
    @Override
    public void onResume() {
        super.onResume();
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCalendarHidden(false);
            }
        }, 200);
        // Day-change check: the first resume only records the time. A later resume on a different
        // calendar day, for example a pause at 23:50 and a resume at 00:10, resets the calendar to
        // today.
        long currentTime = new Date().getTime();
        if (lastResumeTime <= 0) {
            lastResumeTime = currentTime;
        } else if (!DateUtils.isSameDayMillis(lastResumeTime, currentTime)) {
            lastResumeTime = currentTime;
            resetCalendarView();
        }

        // Skips the refresh on the first resume; later resumes re-bind visible ad and date rows
        // when the fragment is not hidden.
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (!isHidden() && recyclerView != null) {
            notifyItemsForDate(null);
        }
    }


    /**
     * Builds the header, list and fixed rows, wires every listener, then loads the schedules for
     * the initial selectedDate, which is today's start.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarUtils.fitStatusBar(view.findViewById(R.id.status_bar));

        // Inflated with a null parent because the adapter, not a layout, attaches it as a header.
        headerView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_include_wnl_header, null);
        rootView = view;

        recyclerView = view.findViewById(R.id.rv_wnl);

        // Whenever the header's bottom edge moves, meaning the calendar's height has changed, the
        // list scrolls back to position 0 so the header stays in view.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom != oldBottom) {
                    recyclerView.scrollToPosition(0);
                }
            }
        };
        headerView.addOnLayoutChangeListener(layoutChangeListener);

        calendarView = headerView.findViewById(R.id.calendarView);
        todayImage = rootView.findViewById(R.id.iv_today);
        titleView = rootView.findViewById(R.id.title);
        // Opens the editor for the currently selected day.
        rootView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalEditActivity.start(activity, null, selectedDate, -1);
            }
        });
        // The today icon starts hidden; the month, year view and selection listeners show it only
        // when the calendar is away from today.
        setTodayVisible(false);

        initCalendarView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(CCApp.instance);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(1);
        listAdapter = new CCWnlListAdapter(getActivity());
        listAdapter.addHeaderView(headerView);
        // With no item animator, notifyItemChanged re-binds rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(listAdapter);
        // Only the idle state triggers the exposure and ad-loading pass, so it runs once per
        // scroll rather than on every scrolled frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                    if (layout instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layout;
                        refreshVisibleItems(manager);
                    }
                }
            }
        });

        // Initial data order is 0 top ad (no divider line), 1 date card, 2 middle ad, 3 type 4, 4
        // type 7, 5 bottom ad, 6 type 2, 7 footer ad, 8 type 5. loadScheduleData depends on the
        // date card starting at index 1, and a schedule row placed there pushes the card to index
        // 2.
        List<ScheduleItem> data = new ArrayList<>();
        ScheduleItem scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 6;
        ExpressAdEntity detail = new ExpressAdEntity();
        detail.adName = AdPositionConfig.getTopKey();
        detail.listener = this;
        detail.showLine = false;
        scheduleItem.detail = detail;
        data.add(scheduleItem);

        // 添加日期
        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 1;
        scheduleItem.timestamp = System.currentTimeMillis();
        scheduleItem.detail = createDateInfo();
        data.add(scheduleItem);

        // 添加聚合广告流1
        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 6;
        detail = new ExpressAdEntity();
        detail.adName = AdPositionConfig.getMidKey();
        detail.listener = this;
        scheduleItem.detail = detail;
        data.add(scheduleItem);

        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 4;
        data.add(scheduleItem);

        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 7;
        data.add(scheduleItem);

        // 添加聚合广告流2
        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 6;
        detail = new ExpressAdEntity();
        detail.adName = AdPositionConfig.getBottomKey();
        detail.listener = this;
        scheduleItem.detail = detail;
        data.add(scheduleItem);

        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 2;
        data.add(scheduleItem);

        // 添加聚合广告流3
        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 6;
        detail = new ExpressAdEntity();
        detail.adName = AdPositionConfig.getFooterKey();
        detail.listener = this;
        scheduleItem.detail = detail;
        data.add(scheduleItem);

        scheduleItem = new ScheduleItem();
        scheduleItem.itemType = 5;
        data.add(scheduleItem);

        listAdapter.setList(data);


        // Tapping the title builds a year, month and day picker limited to 1900-01-01 through
        // 2099-12-31, opened on the calendar's selected day, and stores it in timePickerView so
        // getDatePicker can return it.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                java.util.Calendar minDate = java.util.Calendar.getInstance();
                minDate.set(1900, 0, 1);
                java.util.Calendar maxDate = java.util.Calendar.getInstance();
                maxDate.set(2099, 11, 31);
                java.util.Calendar selectedCalendar = java.util.Calendar.getInstance();
                selectedCalendar.setTimeInMillis(calendarView.getSelectedCalendar().getTimeInMillis());
                timePickerView = new LunarPickerBuilder(activity,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // On a pick, the list returns to the top and the calendar scrolls
                                // to the chosen day. Calendar.MONTH is 0-based, so March gives 2
                                // and is passed on as 3.
                                recyclerView.scrollToPosition(0);
                                timePickerView.dismiss();

                                java.util.Calendar target = java.util.Calendar.getInstance();
                                target.setTimeInMillis(date.getTime());
                                calendarView.scrollToCalendar(target.get(java.util.Calendar.YEAR),
                                        target.get(java.util.Calendar.MONTH) + 1,
                                        target.get(java.util.Calendar.DAY_OF_MONTH), true);
                            }
                        })
                        .setDate(selectedCalendar)
                        .setRangeDate(minDate, maxDate)
                        .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(CCWNLFragment.this, false))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCyclic(false)
                        .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                        .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                        .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                        .setLineSpacingMultiplier(2.8f)
                        .setBgColor(-1)
                        .setItemVisibleCount(5)
                        .setContentTextSize(17)
                        .setAlphaGradient(true)
                        .setCenterLabel(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setDialog(false)
                        .setLunarCalendar(false)
                        .build(false);

                timePickerView.show();
            }
        });

        // Any month change shows the today icon without checking the selection, then reloads
        // scheme marks for the new month.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                setTodayVisible(true);
                loadMonthSchemes();
            }
        });
        // Closing the year view shows the today icon only when the selected day is not today;
        // opening it always hides the icon.
        calendarView.setOnYearViewChangeListener(new CalendarView.OnYearViewChangeListener() {
            @Override
            public void onYearViewChange(boolean isClose) {
                if (isClose) {
                    if (!calendarView.getSelectedCalendar().isCurrentDay()) {
                        setTodayVisible(true);
                    }
                } else {
                    setTodayVisible(false);
                }
            }
        });
        // In year view the title shows only the year; updateTitle restores year and month after
        // the next month-scheme load.
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                setYearTitle(year);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            // Selecting the day that is already selected returns early, so no extra query runs.
            // Otherwise the card is updated first, then selectedDate is stored as a day start
            // before loadScheduleData reads it.
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if (selectedDate == (DateUtils.getDayStartMillis(calendar.getTimeInMillis()))) {
                    return;
                }
                updateSelectedItem(calendar.getTimeInMillis());

                selectedDate = DateUtils.getDayStartMillis(calendar.getTimeInMillis());
                setTodayVisible(!calendar.isCurrentDay());

                loadScheduleData();
            }
        });
        // Scrolling to the current day changes the selection, so the select listener then updates
        // the card, selectedDate and the icon.
        todayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent(true);
            }
        });

        loadScheduleData();
    }

    /**
     * Hiding the calendar hides the today icon with it. Showing it sets the icon from whether the
     * selection is today and reloads the month's scheme marks.
     */
    public void setCalendarHidden(boolean hidden) {
        if (hidden) {
            setTodayVisible(false);
            calendarView.setVisibility(View.GONE);
        } else {
            setTodayVisible(!calendarView.getSelectedCalendar().isCurrentDay());
            calendarView.setVisibility(View.VISIBLE);
            loadMonthSchemes();
        }
    }

    public boolean isCalendarShowing() {
        return false;
    }

    /**
     * Queries the selected day's schedules for the current user after disposing any earlier query.
     * Query errors are swallowed, which leaves the list as it was.
     */
    private void loadScheduleData() {
        RxDisposeUtils.dispose(scheduleDisposable);
        scheduleDisposable = DbHelper.getInstance().querySchedulesByDate(AccountUtils.getUserId(), selectedDate)
                .subscribe(new Consumer<List<ScheduleEntity>>() {
                    @Override
                    public void accept(List<ScheduleEntity> entities) throws Exception {
                        // With results and a non-empty list, index 1 is replaced if it already
                        // holds a schedule row or gets a new one inserted. With no results, an
                        // existing schedule row at index 1 is removed and the date card moves back
                        // to index 1.
                        List<ScheduleItem> datas = listAdapter.getData();
                        if (ListUtils.isNotEmpty(entities)) {
                            if (ListUtils.isNotEmpty(datas)) {
                                // 如果已经有日程item，则更新日程
                                if (datas.get(1).itemType == 3) {
                                    ScheduleItem scheduleItem = new ScheduleItem();
                                    scheduleItem.itemType = 3;
                                    scheduleItem.schedules = entities;
                                    listAdapter.setData(1, scheduleItem);
                                } else {
                                    ScheduleItem scheduleItem = new ScheduleItem();
                                    scheduleItem.itemType = 3;
                                    scheduleItem.schedules = entities;
                                    listAdapter.addData(1, scheduleItem);
                                }
                            }
                        } else {
                            if (ListUtils.isNotEmpty(datas)) {
                                // 只删除日程的item
                                if (datas.get(1).itemType == 3) {
                                    listAdapter.removeAt(1);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Scans for the first date card (type 1) and swaps in a new item with the new timestamp that
     * keeps the old ExpressAdEntity, then re-binds only that row.
     */
    private void updateSelectedItem(long newDate) {
        if (listAdapter != null) {
            List<ScheduleItem> data = listAdapter.getData();
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (data.get(i).itemType == 1) {
                            ScheduleItem scheduleItem = new ScheduleItem();
                            scheduleItem.itemType = 1;
                            scheduleItem.timestamp = newDate;
                            scheduleItem.detail = data.get(i).detail;
                            listAdapter.getData().set(i, scheduleItem);
                            // Adapter positions are data indices offset by the header count. For
                            // example, data index 1 with one header notifies position 2.
                            listAdapter.notifyItemChanged(i + listAdapter.getHeaderLayoutCount());
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Uses the first and last entries of the calendar's current-month list, both reduced to day
     * starts, as the query range. Nothing is queried when that list is null.
     */
    private void loadMonthSchemes() {
        List<Calendar> currentMonthCalendars = calendarView.getCurrentMonthCalendars();
        long startDate;
        long endDate;
        if (currentMonthCalendars != null) {
            startDate = DateUtils.getDayStartMillis(currentMonthCalendars.get(0).getTimeInMillis());
            endDate = DateUtils.getDayStartMillis(currentMonthCalendars.get(currentMonthCalendars.size() - 1).getTimeInMillis());
            RxDisposeUtils.dispose(monthDisposable);
            monthDisposable = DbHelper.getInstance()
                    .queryMonthSchemes(AccountUtils.getUserId(), startDate, endDate)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Map<String, Calendar>>() {
                        @Override
                        public void accept(Map<String, Calendar> data) throws Exception {
                            // The subscription disposes itself on result or error. On a result,
                            // old marks are cleared before the new map is applied and the title is
                            // reset to year and month.
                            RxDisposeUtils.dispose(monthDisposable);
                            calendarView.clearSchemeDate();
                            calendarView.setSchemeDate(data);
                            updateTitle();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            RxDisposeUtils.dispose(monthDisposable);
                        }
                    });

        }
    }

    /**
     * 通知item刷新，如果date为空，则重新加载所有可见位置的item
     */
    private void notifyItemsForDate(String date) {
        // Maps visible adapter positions to data indices in the same way as refreshVisibleItems,
        // and any exception during the pass only skips the refresh.
        if (recyclerView != null && listAdapter != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int startIndex = layoutManager.findFirstVisibleItemPosition();
                    int endIndex = layoutManager.findLastVisibleItemPosition();
                    startIndex = Math.max(0, startIndex - listAdapter.getHeaderLayoutCount());
                    endIndex = Math.min(endIndex - listAdapter.getHeaderLayoutCount(), listAdapter.getData().size());
                    for (int i = startIndex; i <= endIndex; i++) {
                        ScheduleItem item = listAdapter.getItem(i);
                        // An empty or null date refreshes every visible ad slot and date card.
                        // Otherwise date is matched against position keys: the Wnl key selects the
                        // date card, any other key the type 6 row with that adName.
                        if (TextUtils.isEmpty(date)) {
                            // 刷新所有可能是可见的聚合广告位和日期卡片
                            if (item.itemType == 6 || item.itemType == 1) {
                                listAdapter.notifyItemChanged(i + listAdapter.getHeaderLayoutCount());
                            }
                        } else {
                            // 刷新同一个广告位
                            ExpressAdEntity detail = item.detail;
                            if (AdPositionConfig.getWnlKey().equals(date) && item.itemType == 1) {
                                listAdapter.notifyItemChanged(i + listAdapter.getHeaderLayoutCount());
                                continue;
                            }
                            // itemType is checked before detail.adName is read, because rows of
                            // types 2, 4, 5 and 7 are created without a detail.
                            if (item.itemType == 6 && date.equals(detail.adName)) {
                                listAdapter.notifyItemChanged(i + listAdapter.getHeaderLayoutCount());
                                continue;
                            }
                        }
                    }
                } catch (Exception ignore) {
                }

            }
        }
    }

    private void updateTitle() {
        // Shows the selected day's year and month, as formatted by DateUtils.
        titleView.setText(DateUtils.formatYearMonth(calendarView.getSelectedCalendar().getTimeInMillis()));
    }

    private void setYearTitle(int year) {
        titleView.setText(String.valueOf(year));
    }

    // 手动日期选择器
    @Override
    public TimePickerView getDatePicker() {
        return timePickerView;
    }

    // 闹钟选择器
    @Override
    public TimePickerView getClockTimePicker() {
        // No clock picker exists on this screen, so this returns null.
        return null;
    }

    @Override
    public void clearClock() {

    }
}
