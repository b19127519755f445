/*
 * Screen that shows the current cycle phase, how many days it has lasted, the days until the next
 * type-1 day and a progress ring, all above a month CalendarView with previous, next and today
 * controls. onViewInitialized runs PhysiologyUtils.generate(2) on an io thread, then refreshes the
 * info on the main thread. The info is refreshed again whenever a CCPhyGenerateEvent arrives
 * through BusManager, which is registered in onCreate and unregistered in onDestroy. Month changes
 * reach the header through CalendarMonthChangeListener and MonthHeaderUpdater, which read the
 * calendar through the static getCalendarView.
 */
package com.velsario.ifestarms.physiology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.event.CCPhyGenerateEvent;
import com.velsario.ifestarms.widget.CircleProgressView;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

import ad.splash.render.MmkvHelper;
import ad.splash.render.DateUtils;
import org.greenrobot.eventbus.Subscribe;
import ad.splash.render.PhysiologyUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.BusManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 生理期主页面
 * </pre>
 */
public class CCPhysiologyActivity extends BaseActivity {
    private CalendarView calendarView;
    private TextView curPeriodText;
    private TextView dDayText;
    private TextView nextPeriodDayText;
    private CircleProgressView nextProgressView;
    /**
     * Kept so that onDestroy can dispose the background generation; once disposed, RxJava stops
     * delivering the refresh callback that would touch this activity's views.
     */
    private Disposable dataSubscription;

    @Override
    public int provideContentView() {
        return R.layout.cc_physiology_activity;
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void onViewInitialized() {
        TextView monthTextView = findViewById(R.id.tv_show_month);
        ImageView imageView = findViewById(R.id.iv_today);
        curPeriodText = findViewById(R.id.tv_cur_period);
        dDayText = findViewById(R.id.tv_d_day);
        nextPeriodDayText = findViewById(R.id.tv_next_yj_day);
        nextProgressView = findViewById(R.id.cpv_next);
        // Only the first title is set here, from the current time; every later title comes from
        // MonthHeaderUpdater after a month change.
        monthTextView.setText(DateUtils.formatYearMonth(System.currentTimeMillis()));
        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(CCPhysiologyActivity.this, CCPhySettingActivity.class));
            }
        });
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnMonthChangeListener(
                new CalendarMonthChangeListener(this, monthTextView, imageView));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarView(CCPhysiologyActivity.this).scrollToCurrent(true);
            }
        });
        findViewById(R.id.iv_prev_month).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The day is set to 1 before the year and month, so that moving from a long month
                // cannot roll over. getMonth is 1-based, hence m - 1 and later + 1. For example, a
                // selection in January 2024 gives MONTH 0, and adding -1 yields December 2023, so
                // the calendar scrolls to (2023, 12, 1).
                int y = getCalendarView(CCPhysiologyActivity.this).getSelectedCalendar().getYear();
                int m = getCalendarView(CCPhysiologyActivity.this).getSelectedCalendar().getMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m - 1);
                calendar.add(Calendar.MONTH, -1);
                getCalendarView(CCPhysiologyActivity.this)
                        .scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, true);
            }
        });
        findViewById(R.id.iv_next_month).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // This mirrors the previous-month handler with +1. A December selection (m = 12)
                // gives MONTH 11, and adding 1 rolls into January, so the calendar scrolls to (y +
                // 1, 1, 1).
                int y = getCalendarView(CCPhysiologyActivity.this).getSelectedCalendar().getYear();
                int m = getCalendarView(CCPhysiologyActivity.this).getSelectedCalendar().getMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m - 1);
                calendar.add(Calendar.MONTH, 1);
                getCalendarView(CCPhysiologyActivity.this)
                        .scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, true);
            }
        });
        // The emitter sends a single value after generate(2) finishes on the io thread, and that
        // one value triggers the main-thread refresh. An exception from generate goes to the empty
        // error handler, so that run makes no refresh.
        dataSubscription = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                PhysiologyUtils.generate(2);
                emitter.onNext(0);
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override public void accept(Integer integer) throws Exception {
                        refreshPeriodInfo(CCPhysiologyActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Static accessor through which the click handlers and the month-change classes reach the
     * calendar.
     */
    public static CalendarView getCalendarView(CCPhysiologyActivity activity) {
        return activity.calendarView;
    }

    //刷新生理期信息
    public static void refreshPeriodInfo(CCPhysiologyActivity activity) {
        activity.updatePeriodInfo();
    }

    private void updatePeriodInfo() {
        // Every type lookup uses day-start milliseconds, so today and each stepped day are
        // compared as whole days.
        long curTimeMillis = DateUtils.getDayStartMillis(System.currentTimeMillis());
        int type = PhysiologyUtils.getType(curTimeMillis);
        if (type == 1) { //月经期
            curPeriodText.setText("\u5f53\u524d\u5904\u5728\u6708\u7ecf\u671f");
        } else if (type == 2 || type == 3) { //危险期
            curPeriodText.setText("\u5f53\u524d\u5904\u5728\u5371\u9669\u671f");
        } else { //安全期
            curPeriodText.setText("\u5f53\u524d\u5904\u5728\u5b89\u5168\u671f");
        }
        //D日
        Calendar calendar = Calendar.getInstance();
        // Calendar starts at now and is moved to January 1 of the current year, and
        // getDayStartMillis then normalises it to that day's start. This is the earliest day the
        // backward count may reach.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long startYearMillis = DateUtils.getDayStartMillis(calendar.getTimeInMillis());
        //向前统计当前阶段已持续的天数（不早于今年1月1日）
        long nextDayMills = curTimeMillis - DateUtils.MILLIS_PER_DAY;
        int dayDiff = 0;
        // Walks back from yesterday, counting consecutive days in the same phase, where types 2
        // and 3 count as one phase. For example, if today and the two days before are type 1 and
        // the day before those is type 0, dayDiff ends at 2. On January 1 the loop never runs, so
        // the count restarts each year.
        while (nextDayMills >= startYearMillis) {
            int nextType = PhysiologyUtils.getType(nextDayMills);
            if (type == 1) {
                if (nextType == type) {
                    nextDayMills -= DateUtils.MILLIS_PER_DAY;
                    dayDiff++;
                } else {
                    break;
                }
            } else if (type == 2 || type == 3) {
                if (nextType == 2 || nextType == 3) {
                    nextDayMills -= DateUtils.MILLIS_PER_DAY;
                    dayDiff++;
                } else {
                    break;
                }
            } else {
                if (nextType == type) {
                    nextDayMills -= DateUtils.MILLIS_PER_DAY;
                    dayDiff++;
                } else {
                    break;
                }
            }
        }
        // Adds 1 so that today itself counts as the first day of the phase.
        dDayText.setText(String.format("\u7b2c%d\u5929", dayDiff + 1));
        //计算距下个月经期的天数
        long nextDays = curTimeMillis;
        // If today is type 1, a non-type-1 day must be passed before a type-1 day counts, so the
        // current period is not reported as the next one. For example, with four more type-1 days,
        // then 20 other days, then type 1, the result is 25.
        boolean hasNextPeriod = type != 1;
        int daysToNextPeriod = 0;
        // The cycle length comes from the "phy_period_day" setting, which falls back to 28; it
        // bounds the forward search and scales the progress.
        int maxPeriod = MmkvHelper.getIntFromDefaultOr("phy_period_day", 28);
        // At most maxPeriod + 1 days are checked. If no type-1 day is found, daysToNextPeriod ends at
        // maxPeriod + 1.
        while (true) {
            nextDays += DateUtils.MILLIS_PER_DAY;
            if (daysToNextPeriod > maxPeriod) {
                break;
            }
            daysToNextPeriod++;
            int nextType = PhysiologyUtils.getType(nextDays);
            if (nextType == 1) {
                if (hasNextPeriod) {
                    break;
                }
            } else {
                hasNextPeriod = true;
            }
        }
        nextPeriodDayText.setText(String.valueOf(daysToNextPeriod));
        // Integer percent of the cycle already passed. For example, maxPeriod 28 and daysToNextPeriod 7
        // give (28 - 7) * 100 / 28 = 75.
        int progress = (maxPeriod - daysToNextPeriod) * 100 / maxPeriod;
        // With no type-1 day found and the default 28, progress is (28 - 29) * 100 / 28, which
        // truncates to -3.
        nextProgressView.setProgress(progress);
        // Each refresh scrolls back to today, so a month the user navigated to is left when new
        // data arrives.
        calendarView.scrollToCurrent(true);
        calendarView.update();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must pair with unregister in onDestroy; onEvent is delivered only while this activity is
        // registered.
        BusManager.getInstance().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unregister(this);
        // Stops the pending generation callback so that no refresh runs against a destroyed
        // activity.
        RxDisposeUtils.dispose(dataSubscription);
    }

    /**
     * MAIN mode makes updatePeriodInfo run on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CCPhyGenerateEvent event) {
        updatePeriodInfo();
    }
}
