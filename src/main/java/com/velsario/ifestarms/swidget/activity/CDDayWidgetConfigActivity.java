/*
 * Runs as the configure screen for a home-screen countdown widget. It reads the widget id from the
 * launching intent, inflates a preview, then loads one countdown (a title and a timestamp) on an
 * IO thread and fills the preview on the main thread. The theme picker recolors the preview
 * through its callbacks. Confirming stores the chosen style under "widget_" plus the id, pushes a
 * fresh widget view and returns RESULT_OK with the id, while cancelling just closes. The countdown
 * subscription lives from onCreate until onDestroy disposes it.
 */
package com.velsario.ifestarms.swidget.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.swidget.CDDayWidget;
import com.velsario.ifestarms.swidget.WidgetSelectThemeView;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.StatusBarUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CDDayWidgetConfigActivity extends Activity {

    /**
     * Handle to the countdown load, kept so onDestroy can dispose it. The source emits once and
     * never completes, so disposal is what ends it.
     */
    private Disposable subscription;

    /**
     * Widget being configured. It stays 0 when the intent has no extras, and the fallback for a
     * missing id extra is AppWidgetManager.INVALID_APPWIDGET_ID, which is also 0.
     */
    private int appWidgetId = 0;

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish() with both animations set to none, so the screen closes
        // without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. 获取并校验 Intent
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read once here; the "widget_" key, the widget update and the result intent all
                // use this value later.
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        StatusBarUtils.setLightStatusBar(this, false);
        // 2. 设置你的配置页面布局
        setContentView(R.layout.activity_cdday_widget_config);

        TextView tvThemeName = findViewById(R.id.tv_theme_name);
        ViewGroup rlThemeTop = findViewById(R.id.rl_theme_top);
        ViewGroup rlThemeBottom = findViewById(R.id.rl_theme_bottom);
        TextView tvDate = findViewById(R.id.tv_date);
        View viewLine = findViewById(R.id.view_line);
        TextView tvDay = findViewById(R.id.tv_day);
        // This id comes from the com.lanlelin.container resources, not the app's own R, so the layout
        // must hold a view with that id.
        TextView tvTitle = findViewById(com.lanlelin.container.R.id.tv_title);
        TextView tvToday = findViewById(R.id.tv_today);
        TextView tvDayTip = findViewById(R.id.tv_day_tip);
        ((WidgetSelectThemeView) findViewById(R.id.widget_select_theme)).setClickCallback(new WidgetSelectThemeView.IClickCallback() {
            // Each theme callback sets the same full set of views: theme label, the three count
            // texts, title, date, divider, and top and bottom backgrounds. Themes can therefore
            // switch in any order without leaving a color from the previous one.
            @Override
            public void onWhiteTrans() {
                tvThemeName.setText("白底透明主题");

                tvDay.setTextColor(Color.BLACK);
                tvDayTip.setTextColor(Color.BLACK);
                tvToday.setTextColor(Color.BLACK);
                tvTitle.setTextColor(Color.WHITE);
                tvDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                // The divider is shown only under the all-transparent theme; the other three hide
                // it.
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
            }

            @Override
            public void onBlackTrans() {
                tvThemeName.setText("黑底透明主题");

                tvDay.setTextColor(Color.WHITE);
                tvDayTip.setTextColor(Color.WHITE);
                tvToday.setTextColor(Color.WHITE);
                tvTitle.setTextColor(Color.WHITE);
                tvDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_50)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
            }

            @Override
            public void onAllTrans() {
                tvThemeName.setText("全透明主题");

                tvDay.setTextColor(Color.WHITE);
                tvDayTip.setTextColor(Color.WHITE);
                tvToday.setTextColor(Color.WHITE);
                tvTitle.setTextColor(Color.WHITE);
                tvDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                viewLine.setVisibility(View.VISIBLE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
            }

            @Override
            public void onDefault() {
                tvThemeName.setText("传统白红主题");

                tvDay.setTextColor(Color.BLACK);
                tvDayTip.setTextColor(Color.BLACK);
                tvToday.setTextColor(Color.BLACK);
                tvTitle.setTextColor(Color.WHITE);
                tvDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_main_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
            }

            // The style is written before the widget view is built and pushed, and only then does
            // the id go back in the result. For example, id 42 with style 2 stores 2 under the key
            // "widget_42".
            @Override
            public void onConfirm(int selectedStyle) {
                MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, selectedStyle);
                AppWidgetManager.getInstance(CDDayWidgetConfigActivity.this).updateAppWidget(appWidgetId, CDDayWidget.getView(CDDayWidgetConfigActivity.this, appWidgetId));

                // 4. 配置成功，通知主屏幕更新挂件
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // setResult must come before finish so the host receives RESULT_OK with the id.
                setResult(RESULT_OK, resultValue);

                finish();
            }

            // No result is set, so the activity ends with the default RESULT_CANCELED.
            @Override
            public void onCancel() {

                finish();
            }
        });

        // Builds a one-shot Flowable: the repository is queried on the IO scheduler, and the pair
        // is delivered on the main thread, where views may be touched. DROP has no effect with a
        // single item.
        subscription = Flowable.create(new FlowableOnSubscribe<Pair<String, Long>>() {
                    @Override
                    public void subscribe(FlowableEmitter<Pair<String, Long>> emitter) {
                        // A throw here, or a null return, reaches the error consumer below instead
                        // of onNext, because RxJava's create reports both as errors. The preview
                        // then stays as inflated.
                        emitter.onNext(CountdownRepository.getCountdown());
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, Long>>() {
                    @Override
                    public void accept(Pair<String, Long> pair) {

                        final String title = pair.first;
                        final long timestamp = pair.second;

                        // A non-positive timestamp means there is no countdown: the else branch
                        // shows a count of 0 and leaves title and date as the layout has them.
                        if (timestamp > 0) {
                            final long now = System.currentTimeMillis();
                            // Math.abs drops the sign, so a date 3 days ahead and one 3 days past
                            // both yield 3 and get the "还有" wording.
                            int daysLeftInt = Math.abs(DateUtils.daysBetweenSafe(now, timestamp));

                            // On a zero difference the title gets "就是" and the today marker is
                            // shown. The count and its tip are not made visible in this branch,
                            // and nothing in this consumer ever hides a view.
                            if (daysLeftInt == 0) {
                                tvTitle.setText(title + "就是");
                                tvToday.setVisibility(View.VISIBLE);

                            } else {
                                tvTitle.setText(title + "还有");
                                tvDay.setText(String.valueOf(daysLeftInt));
                                tvDay.setVisibility(View.VISIBLE);
                                tvDayTip.setVisibility(View.VISIBLE);
                            }

                            // The date line is the ISO-formatted date, a space, then the weekday
                            // string, all for the target timestamp rather than for today.
                            tvDate.setText(DateUtils.formatIsoDate(timestamp) + " " + DateWeekFormatter.getWeekdayString(timestamp));

                        } else {
                            tvDay.setText("0");
                            tvDay.setVisibility(View.VISIBLE);
                            tvDayTip.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // errors leave the preview unchanged
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing ends a load that has not yet delivered, so the consumer never writes to views
        // of a destroyed activity.
        RxDisposeUtils.dispose(subscription);
    }
}
