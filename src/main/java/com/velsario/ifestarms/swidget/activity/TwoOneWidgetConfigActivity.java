/*
 * Lets the user pick a colour theme for a TwoOneWidget while previewing it with today's month,
 * day, lunar date and weekday. onCreate reads the widget id, builds the preview, and registers
 * WidgetSelectThemeView callbacks that retint the preview header and body and recolour the lunar
 * text. onConfirm saves the theme under "widget_" plus the id, pushes TwoOneWidget.getView to the
 * widget and returns RESULT_OK; onCancel just finishes. Nothing is loaded in the background, so
 * there is nothing to release on destroy.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.swidget.TwoOneWidget;
import com.velsario.ifestarms.swidget.WidgetSelectThemeView;

import ad.splash.render.DateWeekFormatter;
import ad.splash.render.DensityUtils;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.StatusBarUtils;

import java.util.Calendar;

public class TwoOneWidgetConfigActivity extends Activity {

    /**
     * Remains INVALID_APPWIDGET_ID if the intent carries no extras or no id extra.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void finish() {
        // Removing the transition after super.finish() makes both cancel and confirm close without
        // an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host passes the widget id as an int extra; the null checks let a launch without
        // extras fall back to the invalid id.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        StatusBarUtils.setLightStatusBar(this,  false);
        setContentView(R.layout.activity_two_one_widget_config);
        final TextView mTvThemeName = findViewById(R.id.tv_theme_name);
        final ViewGroup mRlTop = findViewById(R.id.rl_theme_top);
        final ViewGroup mRlBottom = findViewById(R.id.rl_theme_bottom);
        final TextView mTvLunarDate = findViewById(R.id.tv_lunar_date);
        final View mViewLine = findViewById(R.id.view_line);

        final FrameLayout mFlRefresh = findViewById(R.id.fl_refresh);
        // The refresh icon is added in code as a 20dp square, converted to pixels by DensityUtils.
        ImageView ivRefresh = new ImageView(CCApp.instance);
        ivRefresh.setImageResource(R.drawable.icon_widget_refresh);
        mFlRefresh.addView(ivRefresh, new ViewGroup.LayoutParams(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F)));

        WidgetSelectThemeView mWidgetSelectThemeView = findViewById(R.id.widget_select_theme);
        mWidgetSelectThemeView.setClickCallback(new WidgetSelectThemeView.IClickCallback() {

            @Override
            public void onDefault() {
                mTvThemeName.setText("传统白红主题");
                mViewLine.setVisibility(View.GONE);
                // Each theme sets the lunar text colour itself, black on the default and
                // white-transparent themes and white on the black-transparent and fully
                // transparent ones, so switching between themes always leaves a matching colour.
                mTvLunarDate.setTextColor(Color.BLACK);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_main_color)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white)));
            }

            @Override
            public void onBlackTrans() {
                mTvThemeName.setText("黑底透明主题");
                mViewLine.setVisibility(View.GONE);
                mTvLunarDate.setTextColor(Color.WHITE);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_50)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
            }

            @Override
            public void onWhiteTrans() {
                mTvThemeName.setText("白底透明主题");
                mViewLine.setVisibility(View.GONE);
                mTvLunarDate.setTextColor(Color.BLACK);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_black_30)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_white_50)));
            }

            @Override
            public void onAllTrans() {
                mTvThemeName.setText("全透明主题");
                mTvLunarDate.setTextColor(Color.WHITE);
                mRlTop.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                mRlBottom.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.cc_transparent_color)));
                // Only the fully transparent theme shows the divider, since the two sections then
                // have no background colour to separate them.
                mViewLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm(int theme) {
                // Stored per widget id, so each placed widget keeps its own theme.
                MmkvHelper.putInt(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, theme);
                // Only the RemoteViews are replaced here; no collection data refresh is requested.
                AppWidgetManager.getInstance(TwoOneWidgetConfigActivity.this).updateAppWidget(appWidgetId, TwoOneWidget.getView(TwoOneWidgetConfigActivity.this, appWidgetId));
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Returning RESULT_OK with the widget id tells the host to keep the widget;
                // cancelling leaves the default cancelled result.
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added for display, e.g. March gives 2 + 1 = 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        TextView tvMonth = findViewById(R.id.tv_month);
        TextView tvDay = findViewById(R.id.tv_day);
        tvMonth.setText(month + "月");
        tvDay.setText(String.valueOf(day));
        // The lunar date and the weekday are each formatted from their own currentTimeMillis call
        // and joined with a space.
        mTvLunarDate.setText(LunarUtils.formatLunarDate(System.currentTimeMillis()) + " " + DateWeekFormatter.getWeekdayString(System.currentTimeMillis()));
    }
}
