/*
 * Builds a list of dated entries grouped under year header rows, on a background thread, and hands
 * it to CCDayAdapter on the main thread. The "type" argument picks the source. With 1, entries
 * come from CalendarUtils.getFestivals starting at the current time. With 2, they are solar terms
 * from today on, topped up from next year. With 3, every day from today for about a year is
 * walked, collecting FestivalHelper names. The load starts once the views exist, is disposed in
 * onDestroy, and the adapter is redrawn on every resume.
 */
package com.velsario.ifestarms.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.main.adapter.CCDayAdapter;
import com.velsario.ifestarms.main.entity.SolarEntity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import ad.splash.render.AlmanacEntity;
import ad.splash.render.CalendarUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DayItem;
import ad.splash.render.FestivalHelper;
import ad.splash.render.ListUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.SolarTermUtils;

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
import java.util.List;

public class CCDayFragment extends BaseFragment {
    /**
     * Chooses which list loadData builds; stays 1 unless the arguments carry another value, and a
     * value other than 1, 2 or 3 gives an empty list.
     */
    private int type = 1;
    private CCDayAdapter adapter;
    /**
     * Held so onDestroy can dispose the background load.
     */
    private Disposable subscription;

    /**
     * The type goes into the arguments under "type", the key onHandleArguments reads back.
     */
    public static CCDayFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CCDayFragment fragment = new CCDayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a load that is still running from delivering its list after the
        // fragment is gone.
        RxDisposeUtils.dispose(subscription);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // Falls back to 1 when the key is absent.
        type = arguments.getInt("type", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onViewCreated has run, so a resume before that is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeRecyclerView recyclerView = view.findViewById(R.id.rv_day);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance));
        // The adapter is kept in a field so the result consumer and onResume can reach it; it must
        // exist before loadData, whose result is dropped if it is null.
        recyclerView.setAdapter(adapter = new CCDayAdapter(getActivity(), recyclerView, type));

        /**
         * 加载黄历
         */
        loadData();
    }

    /**
     * 加载黄历
     */
    private void loadData() {
        // The subscribe body runs once per subscription on an io thread and emits a single list;
        // the consumer then runs on the main thread.
        subscription = Flowable.create(new FlowableOnSubscribe<List<DayItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DayItem>> emitter) throws Exception {
                List<DayItem> dayItems = new ArrayList<>();
                if (type == 1) {
                    // Starting at -1 makes the first entry always open a header. After that, a
                    // header is added only when the year differs from the previous entry's year.
                    int lastPosition = -1;
                    // Festivals are looked up from the current time, so which entries come back
                    // depends on when the fragment loads.
                    List<AlmanacEntity> list = CalendarUtils.getFestivals(System.currentTimeMillis());
                    if (ListUtils.isNotEmpty(list)) {
                        for (AlmanacEntity entity : list) {
                            if (lastPosition != entity.getYear()) {
                                lastPosition = entity.getYear();
                                dayItems.add(DayItem.header(lastPosition));
                            }
                            // The third value comes from getWorkAndRest, given the entity's
                            // workAndRest field, its name and a grey color resource.
                            dayItems.add(DayItem.item(entity.getTime(), entity.getName(), CalendarUtils.getWorkAndRest(entity.workAndRest, entity.getName(), R.color.cc_color_666666)));
                        }
                    }
                } else if (type == 2) {
                    Calendar todayCalendar = Calendar.getInstance();
                    // Start of today is the cutoff below which this year's terms are skipped; the
                    // time of day is dropped so a term falling today is still listed.
                    long today = DateUtils.getTodayStartMillis();;
                    todayCalendar.setTimeInMillis(System.currentTimeMillis());
                    int year = todayCalendar.get(Calendar.YEAR);
                    int count = 0;
                    List<SolarEntity> list = SolarTermUtils.getSolarTerms(year, 0);
                    // The current year's header is added even when every term this year has
                    // already passed and count stays 0.
                    dayItems.add(DayItem.header(year));
                    for (SolarEntity entity : list) {
                        // Only terms strictly before today's start are skipped.
                        if (entity.time < today) {
                            continue;
                        }
                        count++;
                        dayItems.add(DayItem.item(entity.time, entity.name, ""));
                    }
                    // count is how many of this year's terms were kept; the shortfall from 24 is
                    // passed for next year, e.g. 5 kept gives a request of 19 under a next-year
                    // header.
                    if (count < 24) {
                        List<SolarEntity> nextList = SolarTermUtils.getSolarTerms(year + 1, 24 - count);
                        dayItems.add(DayItem.header(year + 1));
                        for (SolarEntity entity : nextList) {
                            dayItems.add(DayItem.item(entity.time, entity.name, ""));
                        }
                    }
                } else if (type == 3) {
                    // -1 is no year, so the first day with festivals always opens a header.
                    int lastPosition = -1;
                    long today = DateUtils.getTodayStartMillis();
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(today);
                    // Day of month is remembered to detect whether adding a year clamped the date.
                    int day = startCalendar.get(Calendar.DAY_OF_MONTH);
                    int year = startCalendar.get(Calendar.YEAR);
                    Calendar endCalendar = Calendar.getInstance();
                    // Month 11 is December in Calendar, so endTime is 31 December 00:00:00 of the
                    // current year and marks when the loop crosses into the next year.
                    endCalendar.set(year, 11, 31, 0, 0, 0);
                    long endTime = endCalendar.getTimeInMillis();
                    startCalendar.add(Calendar.YEAR, 1);
                    // If the day is unchanged, step back one day so the range ends the day before
                    // the same date next year, e.g. 10 March 2024 runs to 9 March 2025; from 29
                    // February 2024 the add clamps to 28 February 2025, the days differ, and no
                    // step back is taken.
                    if (day == startCalendar.get(Calendar.DAY_OF_MONTH)) {
                        startCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    long end = startCalendar.getTimeInMillis();
                    // Steps one calendar day at a time. end is included.
                    for (long now = today; now <= end; now = DateUtils.nextDay(now)) {
                        List<String> festivals = FestivalHelper.getFestivals(now);
                        // A day after 31 December 00:00 of the tracked year belongs to the next
                        // year, e.g. 1 January moves year up by one and endCalendar to the next 31
                        // December; 31 December itself equals endTime and stays in the old year.
                        if (now > endTime) {
                            year++;
                            endCalendar.add(Calendar.YEAR, 1);
                            endTime = endCalendar.getTimeInMillis();
                        }
                        if (ListUtils.isNotEmpty(festivals)) {
                            // A header is added only for a year that has at least one festival
                            // day, and only once per year since days arrive in order.
                            if (lastPosition != year) {
                                lastPosition = year;
                                dayItems.add(DayItem.header(lastPosition));
                            }
                            for (String name : festivals) {
                                // Each festival name on a day becomes its own row with the same
                                // timestamp.
                                dayItems.add(DayItem.item(now, name, ""));
                            }
                        }
                    }
                }
                // The whole list is emitted at once, so the adapter gets it in a single setList
                // call.
                emitter.onNext(dayItems);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DayItem>>() {
                    @Override
                    public void accept(List<DayItem> dayItems) throws Exception {
                        if (adapter != null) {
                            // setList replaces whatever the adapter showed before.
                            adapter.setList(dayItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the load are taken here with no action, so the adapter keeps its
                    // previous list.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the rv_day list that onViewCreated looks up.
        return R.layout.cc_day_fragment;
    }
}
