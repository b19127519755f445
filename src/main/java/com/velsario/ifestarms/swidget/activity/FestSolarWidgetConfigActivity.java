/*
 * Configure screen for a festival-list widget. It takes the widget id from the launching intent,
 * inflates a preview and titles it with today's full date and weekday. It then loads a festival
 * list on an IO thread and, on the main thread, fills up to three rows with name, month-day and
 * days left. Theme-picker callbacks recolor the preview. Confirming stores the style under
 * "widget_" plus the id, pushes a fresh widget view and returns RESULT_OK, while cancelling only
 * closes. The list subscription is disposed in onDestroy.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.swidget.FestSolarWidget;
import com.velsario.ifestarms.swidget.WidgetSelectThemeView;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.FestivalItem;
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

import java.util.List;
import java.util.Locale;

public class FestSolarWidgetConfigActivity extends Activity {


    /**
     * Widget being configured. It stays 0 without extras, and the fallback for a missing id extra
     * is AppWidgetManager.INVALID_APPWIDGET_ID, which is also 0.
     */
    private int appWidgetId = 0;

    /**
     * Handle to the festival load. The source emits once and never completes, so disposing it in
     * onDestroy is what ends it.
     */
    private Disposable subscription;

    @Override
    public void finish() {
        super.finish();

        // Zero animations set after super.finish() close the screen without a transition.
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
                // use this value.
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        StatusBarUtils.setLightStatusBar(this, false);
        // 2. 设置你的配置页面布局
        setContentView(R.layout.activity_fest_solar_widget_config);

        ((TextView) findViewById(com.lanlelin.container.R.id.tv_title)).setText(DateUtils.formatChineseFullDate(System.currentTimeMillis()) + " " + DateWeekFormatter.getWeekdayString(System.currentTimeMillis()));

        // Views are looked up once and captured by the theme callbacks and the list consumer
        // below, all of which run on the main thread.
        TextView tvThemeName = findViewById(R.id.tv_theme_name);
        ViewGroup rlThemeTop = findViewById(R.id.rl_theme_top);
        ViewGroup rlThemeBottom = findViewById(R.id.rl_theme_bottom);
        View viewLine = findViewById(R.id.view_line);
        // The rows are named first, sec and third. Only fl_first_line and fl_sec_line get a
        // per-theme background, and the three gap texts are never recolored by any theme.
        TextView tvFirstName = findViewById(R.id.tv_first_name);
        TextView tvFirstDate = findViewById(R.id.tv_first_date);
        TextView tvFirstGap = findViewById(R.id.tv_first_gap);
        ViewGroup flFirstLine = findViewById(R.id.fl_first_line);
        TextView tvSecName = findViewById(R.id.tv_sec_name);
        TextView tvSecDate = findViewById(R.id.tv_sec_date);
        TextView tvSecGap = findViewById(R.id.tv_sec_gap);
        ViewGroup flSecLine = findViewById(R.id.fl_sec_line);
        TextView tvThirdName = findViewById(R.id.tv_third_name);
        TextView tvThirdDate = findViewById(R.id.tv_third_date);
        TextView tvThirdGap = findViewById(R.id.tv_third_gap);

        ((WidgetSelectThemeView) findViewById(R.id.widget_select_theme)).setClickCallback(new WidgetSelectThemeView.IClickCallback() {
            // Each theme sets the same views: label, three names, three dates, both line
            // backgrounds, the divider, and the top and bottom backgrounds. Any switch order
            // therefore leaves nothing from an earlier theme.
            @Override
            public void onWhiteTrans() {
                tvThemeName.setText("白底透明主题");

                tvFirstName.setTextColor(Color.BLACK);
                tvSecName.setTextColor(Color.BLACK);
                tvThirdName.setTextColor(Color.BLACK);
                tvFirstDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                tvSecDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                tvThirdDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                // Both row lines use cc_color_e6e6e6 in the white-transparent and default themes,
                // and cc_white_20 in the black and all-transparent ones.
                flFirstLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_color_e6e6e6));
                flSecLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_color_e6e6e6));
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
            }

            @Override
            public void onBlackTrans() {
                tvThemeName.setText("黑底透明主题");

                tvFirstName.setTextColor(Color.WHITE);
                tvSecName.setTextColor(Color.WHITE);
                tvThirdName.setTextColor(Color.WHITE);
                tvFirstDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                tvSecDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                tvThirdDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                flFirstLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_20));
                flSecLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_20));
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_50)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
            }

            @Override
            public void onAllTrans() {
                tvThemeName.setText("全透明主题");

                tvFirstName.setTextColor(Color.WHITE);
                tvSecName.setTextColor(Color.WHITE);
                tvThirdName.setTextColor(Color.WHITE);
                tvFirstDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                tvSecDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                tvThirdDate.setTextColor(ResourceUtils.getColor(R.color.cc_white_70));
                flFirstLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_20));
                flSecLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_20));

                // The divider is visible only under the all-transparent theme; every other theme
                // sets it to GONE.
                viewLine.setVisibility(View.VISIBLE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
            }

            @Override
            public void onDefault() {
                tvThemeName.setText("传统白红主题");

                tvFirstName.setTextColor(Color.BLACK);
                tvSecName.setTextColor(Color.BLACK);
                tvThirdName.setTextColor(Color.BLACK);
                tvFirstDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                tvSecDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                tvThirdDate.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                flFirstLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_color_e6e6e6));
                flSecLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_color_e6e6e6));
                viewLine.setVisibility(View.GONE);
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_main_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
            }

            // The style is stored before the widget view is built and pushed. For example, id 7
            // with style 3 writes 3 under "widget_7". The result then carries the id, and
            // setResult precedes finish so the host sees RESULT_OK.
            @Override
            public void onConfirm(int selectedStyle) {
                MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, selectedStyle);
                AppWidgetManager.getInstance(FestSolarWidgetConfigActivity.this).updateAppWidget(appWidgetId, FestSolarWidget.getView(FestSolarWidgetConfigActivity.this, appWidgetId));

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);

                finish();
            }

            // Ends with the default RESULT_CANCELED, since no result is set.
            @Override
            public void onCancel() {

                finish();
            }
        });

        // One-shot Flowable: the list is read on the IO scheduler and delivered on the main thread
        // for view updates. It emits once and never completes.
        subscription = Flowable.create(new FlowableOnSubscribe<List<FestivalItem>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<FestivalItem>> emitter) {
                        // An exception here, or a null list, goes to the error consumer, because
                        // RxJava's create signals both as errors. The rows then stay as inflated.
                        emitter.onNext(CountdownRepository.getFestivals());
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FestivalItem>>() {
                    @Override
                    public void accept(List<FestivalItem> items) {

                        // Rows fill in order from the head of the list, one per item, up to three.
                        // A list of two fills the first two rows and leaves the third as inflated.
                        // Items past index 2 are ignored, and an empty list changes nothing.
                        if (items.size() > 0) {
                            FestivalItem festivalItem1 = items.get(0);

                            tvFirstName.setText(festivalItem1.name);
                            // The shown date is the festival's own timestamp formatted as a padded
                            // month and day.
                            tvFirstDate.setText(DateUtils.formatMonthDayPadded(festivalItem1.date));

                            final long now = System.currentTimeMillis();
                            // Math.abs drops the sign, so a festival 12 days off, ahead or behind,
                            // shows "还有12天". Only a zero difference shows "今天".
                            final int daysLeft1 = Math.abs(DateUtils.daysBetweenSafe(now, festivalItem1.date));
                            // Locale.CHINA fixes how %d renders its digits, whatever the device
                            // locale is.
                            tvFirstGap.setText(daysLeft1 != 0 ?
                                    String.format(Locale.CHINA, "还有%d天", daysLeft1) : "今天");
                        }
                        // The second row repeats the first row's steps on index 1 and runs only
                        // when the list has at least two items.
                        if (items.size() > 1) {
                            FestivalItem festivalItem2 = items.get(1);

                            tvSecName.setText(festivalItem2.name);
                            tvSecDate.setText(DateUtils.formatMonthDayPadded(festivalItem2.date));

                            final long now2 = System.currentTimeMillis();
                            final int daysLeft2 = Math.abs(DateUtils.daysBetweenSafe(now2, festivalItem2.date));
                            tvSecGap.setText(daysLeft2 != 0 ?
                                    String.format(Locale.CHINA, "还有%d天", daysLeft2) : "今天");
                        }
                        // The third row repeats the same steps on index 2 and runs only when the
                        // list has at least three items.
                        if (items.size() > 2) {
                            FestivalItem festivalItem3 = items.get(2);

                            tvThirdName.setText(festivalItem3.name);
                            tvThirdDate.setText(DateUtils.formatMonthDayPadded(festivalItem3.date));

                            final long now3 = System.currentTimeMillis();
                            final int daysLeft3 = Math.abs(DateUtils.daysBetweenSafe(now3, festivalItem3.date));
                            tvThirdGap.setText(daysLeft3 != 0 ?
                                    String.format(Locale.CHINA, "还有%d天", daysLeft3) : "今天");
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

        // Disposal stops a load that has not yet delivered, so the consumer never writes to views
        // of a destroyed activity.
        RxDisposeUtils.dispose(subscription);
    }
}
