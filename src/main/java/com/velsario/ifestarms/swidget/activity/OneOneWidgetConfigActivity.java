/*
 * Configure screen for a small date widget. It reads the widget id from the launching intent,
 * inflates a preview, and fills it synchronously with today's day of the month and a lunar date
 * string. Theme-picker callbacks recolor the preview. Confirming stores the style under "widget_"
 * plus the id, pushes a fresh view from OneOneWidget.getView and returns RESULT_OK, while
 * cancelling only closes. No background work is started, so there is nothing to dispose.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.swidget.OneOneWidget;
import com.velsario.ifestarms.swidget.WidgetSelectThemeView;

import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.StatusBarUtils;

import java.util.Calendar;

public class OneOneWidgetConfigActivity extends Activity {

    /**
     * Widget being configured. It stays 0 without extras, and the fallback for a missing id extra,
     * AppWidgetManager.INVALID_APPWIDGET_ID, is also 0.
     */
    private int appWidgetId = 0;

    @Override
    public void finish() {
        super.finish();

        // No animations on close, so the screen disappears without a transition.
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
                // Read once; the "widget_" key, the widget update and the result intent all use
                // this value.
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        StatusBarUtils.setLightStatusBar(this, false);
        // 2. 设置你的配置页面布局
        setContentView(R.layout.activity_one_one_widget_config);

        // Views are found once and captured by the theme callbacks. tvDay and tvLunarDate also get
        // their text at the end of onCreate.
        TextView tvThemeName = findViewById(R.id.tv_theme_name);
        ViewGroup rlThemeTop = findViewById(R.id.rl_theme_top);
        ViewGroup rlThemeBottom = findViewById(R.id.rl_theme_bottom);
        TextView tvLunarDate = findViewById(R.id.tv_lunar_date);
        View viewLine = findViewById(R.id.view_line);
        TextView tvTip = findViewById(R.id.tv_tip);
        TextView tvDay = findViewById(R.id.tv_day);
        ViewGroup vgOut = findViewById(R.id.vg_out);
        FrameLayout flLeft = findViewById(R.id.fl_left);
        FrameLayout flMid = findViewById(R.id.fl_mid);
        FrameLayout flRight = findViewById(R.id.fl_right);

        ((WidgetSelectThemeView) findViewById(R.id.widget_select_theme)).setClickCallback(new WidgetSelectThemeView.IClickCallback() {
            // Every theme sets the same views: label, both date texts, line color, top and bottom
            // backgrounds, the three tiles' tints and the outer background. Themes can therefore
            // switch in any order without leftovers.
            @Override
            public void onWhiteTrans() {
                tvThemeName.setText("白底透明主题");

                tvLunarDate.setTextColor(Color.BLACK);
                tvDay.setTextColor(Color.BLACK);

                viewLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_black_10));
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));

                // The three tiles are tinted cc_white in every theme except all-transparent, where
                // they get cc_white_50.
                flLeft.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flMid.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flRight.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));

                // The outer background is cleared here and in the black and default themes. Only
                // the all-transparent theme sets the shape drawable, so leaving that theme must
                // null it again.
                vgOut.setBackground(null);
            }

            @Override
            public void onBlackTrans() {
                tvThemeName.setText("黑底透明主题");

                tvLunarDate.setTextColor(Color.WHITE);
                tvDay.setTextColor(Color.WHITE);

                viewLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_black_20));
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_50)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));

                flLeft.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flMid.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flRight.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));

                vgOut.setBackground(null);
            }

            @Override
            public void onAllTrans() {
                tvThemeName.setText("全透明主题");

                tvLunarDate.setTextColor(Color.WHITE);
                tvDay.setTextColor(Color.WHITE);

                // The line takes cc_white_50 here, against cc_black_10 or cc_black_20 in the other
                // themes.
                viewLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_50));
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));

                flLeft.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
                flMid.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
                flRight.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));

                vgOut.setBackgroundResource(R.drawable.cc_shape_one_one_widget_bg);
            }

            @Override
            public void onDefault() {
                tvThemeName.setText("传统白红主题");

                tvLunarDate.setTextColor(Color.BLACK);
                tvDay.setTextColor(Color.BLACK);

                viewLine.setBackgroundColor(ResourceUtils.getColor(R.color.cc_black_20));
                rlThemeTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_main_color)));
                rlThemeBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));

                flLeft.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flMid.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
                flRight.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));

                vgOut.setBackground(null);
            }

            // The style is stored first, then the widget view is built and pushed. For example, id
            // 5 with style 1 writes 1 under "widget_5". setResult comes before finish so the host
            // sees RESULT_OK with the id.
            @Override
            public void onConfirm(int selectedStyle) {
                MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, selectedStyle);
                AppWidgetManager.getInstance(OneOneWidgetConfigActivity.this).updateAppWidget(appWidgetId, OneOneWidget.getView(OneOneWidgetConfigActivity.this, appWidgetId));

                // 4. 配置成功，通知主屏幕更新挂件
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);

                finish();
            }

            // No result is set, so the activity ends with the default RESULT_CANCELED.
            @Override
            public void onCancel() {

                finish();
            }
        });

        // Day of the month from the device calendar, 1 to 31; on the 9th this shows "9". It is set
        // after the callbacks are registered and is untouched by theme changes, which only alter
        // colors.
        tvDay.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        // Lunar date for the current moment, formatted by LunarUtils. Both texts are set once and
        // are not refreshed while the screen stays open.
        tvLunarDate.setText(LunarUtils.formatLunarDate(System.currentTimeMillis()));
    }
}
