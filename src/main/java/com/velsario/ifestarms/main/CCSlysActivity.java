/*
 * Displays a live view of the current time slot: a running clock of time since today's start, a
 * progress ring by minute of the day, and the slot's recommended and avoided items. Two timers
 * drive it while the screen is resumed. An RxJava interval increments elapsedSeconds every second
 * for the clock. An ACTION_TIME_TICK receiver updates the ring each minute and reloads the slot
 * details when DaySelection reports a slot different from currentSlot. onResume resyncs
 * elapsedSeconds from the wall clock and starts both timers, and onPause stops both so neither
 * fires against a hidden screen.
 */
package com.velsario.ifestarms.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.main.widget.CCWnlHealthView;
import com.velsario.ifestarms.widget.CircleProgressView;

import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.ListUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DaySelection;
import ad.splash.render.DensityUtils;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;
import ad.splash.render.MeridianInfo;
import ad.splash.render.MeridianLookup;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.TimeTextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CCSlysActivity extends BaseActivity{

    private TextView tvScInfo, tvHour, tvMinute, tvSecond, tvSuggest;
    /**
     * Slot last loaded by updateSlotDetails. The receiver compares it with
     * DaySelection.getCurrentSlot(), so the item lists are rebuilt only when the slot changes.
     */
    private String currentSlot;
    private CircleProgressView progressView;
    private LinearLayout yiLayout, jiLayout;
    private TextView tvTip, tvHxgn;
    private Disposable tickSubscription;
    /**
     * Seconds since today's start. It is recomputed from the wall clock in onResume and otherwise
     * only incremented by the interval, so each pause and resume realigns it with real time.
     */
    private long elapsedSeconds;


    /**
     * The system sends ACTION_TIME_TICK once a minute and delivers it only to receivers registered
     * in code, which is why this one is registered in onResume.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 每分钟更新进度条
            updateProgress();
            // 时辰变化时更新宜忌
            if (!DaySelection.getCurrentSlot().equals(currentSlot)) {
                updateSlotDetails();
            }
        }
    };


    @Override
    public int provideContentView() {
        return R.layout.cc_slys_activity;
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void onViewInitialized() {

        tvScInfo = findViewById(R.id.tv_sc_info);
        tvHour   = findViewById(R.id.tv_hour);
        tvMinute = findViewById(R.id.tv_minute);
        tvSecond = findViewById(R.id.tv_second);
        progressView = findViewById(R.id.cpv_slys);
        yiLayout = findViewById(R.id.ll_yi);
        jiLayout = findViewById(R.id.ll_ji);
        tvTip = findViewById(R.id.tv_sc_tip);
        tvHxgn = findViewById(R.id.tv_sc_hxgn);
        tvSuggest = findViewById(R.id.tv_suggest);


    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始计算已过秒数
        elapsedSeconds = (System.currentTimeMillis() - DateUtils.getTodayStartMillis()) / 1000;
        // The three refreshes run at once, so the screen is correct before the interval's first
        // emission one second later.
        updateClock();
        updateSlotDetails();
        updateProgress();
        // 每秒更新时分秒
        tickSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Counting ticks avoids reading the clock every second. observeOn above
                        // delivers this on the main thread, which the TextView updates need.
                        elapsedSeconds++;
                        updateClock();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // Registered on every resume and removed on every pause, so at most one registration is
        // active at a time.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing stops the interval so no emissions touch the views after pause. The next
        // onResume creates a fresh subscription.
        RxDisposeUtils.dispose(tickSubscription);

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // The empty catch keeps onPause from crashing in that case.
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {

        }
    }

    // ==================== 每秒刷新时分秒 ====================

    private void updateClock() {
        // For elapsedSeconds 45296, h = 12, m = 2096 / 60 = 34 and s = 56, so the fields show 12,
        // 34 and 56 after TimeTextUtils formatting.
        long h = elapsedSeconds / 3600;
        int m = (int) ((elapsedSeconds % 3600) / 60);
        int s = (int) (elapsedSeconds % 60);
        tvHour.setText(TimeTextUtils.formatHours(h));
        tvMinute.setText(TimeTextUtils.formatTwoDigits(m));
        tvSecond.setText(TimeTextUtils.formatTwoDigits(s));
    }

    // ==================== 更新时辰信息（宜忌建议） ====================

    private void updateSlotDetails() {
        // Stored first so the receiver's next comparison uses the slot loaded here.
        currentSlot = DaySelection.getCurrentSlot();
        long todayMillis = System.currentTimeMillis();

        // 顶部信息
        String dateStr    = LunarUtils.formatLunarDate(todayMillis);
        String slot  = DaySelection.getCurrentSlot();

        // Stays empty unless some hour range's name, looked up from its first element, contains
        // the current slot. The first match is used, with a leading space. Null or too-short
        // ranges are skipped, and an empty list leaves it empty.
        String taoHua = "";
        List<int[]> hourRanges = AlmanacDataUtils.getHourRanges(todayMillis);
        if (ListUtils.isNotEmpty(hourRanges)){
            for (int[] ranges : hourRanges){
                if(ranges != null && ranges.length >= 2){
                    String ganZhi = LunarCalendarHelper.getShichenName(ranges[0]);
                    if(!TextUtils.isEmpty(ganZhi) && ganZhi.contains(slot)){
                        taoHua = " "+ganZhi;
                        break;
                    }
                }

            }
        }
        // Joins the lunar date, the optional name and the suffix 时. The only separator is the
        // name's leading space.
        tvScInfo.setText(String.format("%s%s%s",dateStr,taoHua,"时"));

        // 获取当前时辰宜忌
        MeridianInfo data = MeridianLookup.getMeridian(currentSlot);
        // Clearing both lists first stops repeated calls, one per slot change, from stacking new
        // rows under old ones.
        yiLayout.removeAllViews();
        jiLayout.removeAllViews();
        CCWnlHealthView.addYiJiItems(yiLayout,data.yiList,true, ResourceUtils.getColor(R.color.cc_ab6900));
        addTextItems(jiLayout,data.jiArray);

        tvTip.setText(currentSlot + "时 " + DaySelection.getSlotRange(currentSlot));
        tvHxgn.setText(data.hxgn);
        tvSuggest.setText(data.suggest);

    }

    /**
     * Adds one inflated row per string, with a 5dp spacer before every row except the first. Three
     * strings give row, gap, row, gap, row. An empty array adds nothing, and a null array throws
     * at arrays.length.
     */
    public void addTextItems(LinearLayout layout,String[] arrays){
        int length = arrays.length;
        for (int i=0;i<length;i++){
            if (i!=0){
                View view = new View(CCApp.instance);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0F));
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            }
            String s = arrays[i];
            View view = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_slys_detail_ji_item,null);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(s);
            layout.addView(view);
        }
    }

    // ==================== 更新进度条 ====================

    private void updateProgress() {
        long todayMillis = System.currentTimeMillis();
        long todayStart = DateUtils.getTodayStartMillis();
        // Whole minutes since today's start plus one, so the first minute of the day already shows
        // progress 1. At 12:34:56 this is 754 + 1 = 755.
        int currentMinute = (int) ((todayMillis - todayStart) / DateUtils.MILLIS_PER_MINUTE + 1);
        // Reaching the ring's maximum wraps to zero instead of drawing a full ring. With a maximum
        // of 1440, the last minute of the day gives 1440 and shows 0.
        if(currentMinute>=progressView.getMax()){
            currentMinute = 0;
        }
        progressView.setProgress(currentMinute);
    }

}
