/*
 * Lets the user pick a colour theme for a newly placed schedule widget while showing a live
 * preview built from the same schedule data. onCreate reads the widget id from the launching
 * intent, fills the preview header with today's solar and lunar dates, and loads schedule items on
 * an IO thread into a ScheduleAdapter. Each theme callback from WidgetSelectThemeView restyles the
 * preview backgrounds and the adapter's colour mode. onConfirm stores the chosen theme under a key
 * built from the widget id, pushes fresh RemoteViews to the widget and returns RESULT_OK. The
 * background load is disposed in onDestroy.
 */
package com.velsario.ifestarms.swidget.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.swidget.SchedulesWidget;
import com.velsario.ifestarms.swidget.WidgetSelectThemeView;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DensityUtils;
import ad.splash.render.ListUtils;
import ad.splash.render.MediaAction;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.ScheduleAdapter;
import ad.splash.render.ScheduleMode;
import ad.splash.render.StatusBarUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ScheduleWidgetConfigActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no extras or no id; the confirm path
     * still runs and then stores the theme under "widget_" followed by that constant.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Handle for the background schedule load, kept so onDestroy can dispose it.
     */
    private Disposable subscription;
    /**
     * Shared by the list view and the theme callbacks, which switch its colour mode so the preview
     * rows match the chosen theme.
     */
    private ScheduleAdapter scheduleAdapter;

    @Override
    public void finish() {
        // Clearing the transition after super.finish() makes every exit, whether cancel or
        // confirm, close without an animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget host passes the id of the widget being configured as an int extra; both null
        // checks keep a launch without extras from crashing.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        StatusBarUtils.setLightStatusBar(this,  false);
        setContentView(R.layout.activity_schedule_widget_config);
        final TextView mTvThemeName = findViewById(R.id.tv_theme_name);
        final ViewGroup mRlTop = findViewById(R.id.rl_theme_top);
        final ViewGroup mRlBottom = findViewById(R.id.rl_theme_bottom);
        final View mViewLine = findViewById(R.id.view_line);

        final FrameLayout mFlRefresh = findViewById(R.id.fl_refresh);
        // The refresh icon is added in code as a fixed 20dp square, converted to pixels by
        // DensityUtils.
        ImageView ivRefresh = new ImageView(CCApp.instance);
        ivRefresh.setImageResource(R.drawable.icon_widget_refresh);
        mFlRefresh.addView(ivRefresh, new ViewGroup.LayoutParams(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F)));

        final TextView mTvSolarDate = findViewById(R.id.tv_solar_date);
        final TextView mTvLunarDate = findViewById(R.id.tv_lunar_date);
        mTvSolarDate.setText(DateUtils.formatChineseFullDate(System.currentTimeMillis()));
        mTvLunarDate.setText(CountdownRepository.getLunarDateText());

        ListView mLvSchedule = findViewById(R.id.lv_schedule);
        View mLayoutEmpty = findViewById(R.id.layout_empty);
        // Starts with no items; the subscription below fills it once the IO load returns.
        mLvSchedule.setAdapter(scheduleAdapter = new ScheduleAdapter(null));

        WidgetSelectThemeView mWidgetSelectThemeView = findViewById(R.id.widget_select_theme);
        mWidgetSelectThemeView.setClickCallback(new WidgetSelectThemeView.IClickCallback() {

            @Override
            public void onBlackTrans() {
                mTvThemeName.setText("黑底透明主题");
                mViewLine.setVisibility(View.GONE);
                // The theme callbacks only tint the existing header and body backgrounds rather
                // than swapping layouts.
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_50)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                scheduleAdapter.setColorType(ScheduleMode.BLACK_TRANS);
            }

            @Override
            public void onWhiteTrans() {
                mTvThemeName.setText("白底透明主题");
                mViewLine.setVisibility(View.GONE);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
                scheduleAdapter.setColorType(ScheduleMode.WHITE_TRANS);
            }

            @Override
            public void onAllTrans() {
                mTvThemeName.setText("全透明主题");
                // With a fully transparent background the dates are switched to white and the
                // divider line is shown so the header and body stay visually apart.
                mTvSolarDate.setTextColor(Color.WHITE);
                mTvLunarDate.setTextColor(Color.WHITE);

                mViewLine.setVisibility(View.VISIBLE);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                scheduleAdapter.setColorType(ScheduleMode.ALL_TRANS);
            }

            @Override
            public void onDefault() {
                mTvThemeName.setText("传统白红主题");
                mViewLine.setVisibility(View.GONE);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_main_color)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                scheduleAdapter.setColorType(ScheduleMode.DEFAULT);
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm(int theme) {
                // One key per widget id, so several widgets can keep different themes; it is
                // written before the widget views are rebuilt below.
                MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, theme);
                AppWidgetManager.getInstance(ScheduleWidgetConfigActivity.this).updateAppWidget(appWidgetId, SchedulesWidget.getView(ScheduleWidgetConfigActivity.this, appWidgetId));
                // Replacing the RemoteViews alone does not reload list rows; this asks the
                // widget's R.id.lv_schedule collection to fetch its data again.
                AppWidgetManager.getInstance(ScheduleWidgetConfigActivity.this).notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_schedule);
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The host keeps the widget only when the configuration activity returns RESULT_OK
                // with the same EXTRA_APPWIDGET_ID; onCancel finishes without setting a result, so
                // the default cancelled result applies.
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        // Reads the schedule items off the main thread (subscribeOn io) and hands them to the
        // consumer on the main thread, where the adapter and views may be touched; the source
        // emits one list and never completes.
        subscription = Flowable.create(new FlowableOnSubscribe<List<MediaAction>>() {
            @Override
            public void subscribe(FlowableEmitter<List<MediaAction>> emitter) throws Exception {
                emitter.onNext(CountdownRepository.getScheduleItems());
            }
        },BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MediaAction>>() {
                    @Override
                    public void accept(List<MediaAction> list) throws Exception {
                        // A non-empty list replaces the adapter's items; an empty one leaves the
                        // adapter empty and reveals the empty-state layout instead.
                        if (ListUtils.isNotEmpty(list)) {
                            scheduleAdapter.setItems(list);
                        } else {
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here keeps the main-thread consumer from touching the views of a destroyed
        // activity if the load is still running.
        RxDisposeUtils.dispose(subscription);
    }
}
