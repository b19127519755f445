/*
 * Renders the 1x1 date widget, showing today's day of month and lunar date in the instance's
 * stored theme. The lifecycle matches the other widgets: the theme is stored under "widget_" plus
 * the id and removed in onDeleted. The static getView reads it, and onUpdate and
 * onAppWidgetOptionsChanged push the resulting view to the host.
 */
package com.velsario.ifestarms.swidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.velsario.ifestarms.CCSplashActivity;
import com.velsario.ifestarms.R;

import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleMode;

import java.util.Calendar;

/**
 * 描述：1*1的小组件，日期
 */
public class OneOneWidget extends BaseAppWidgetProvider {

    /**
     * Clears the theme entries of removed ids, using the same key format that getView reads.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            MmkvHelper.getThemeStore().remove("widget_" + appWidgetId);
        }
    }

    /**
     * Rebuilds every listed instance, so the shown day only changes when an update arrives.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * A resize re-renders only this instance, with the same getView as onUpdate.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
    }

    /**
     * Returns the finished view without pushing it; an absent theme entry falls back to
     * ScheduleMode.RED.
     */
    public static RemoteViews getView(Context context, int appWidgetId) {
        int theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.RED);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_one_one_widget);
        // The day of month comes from a default-zone Calendar and is not padded, so the 7th shows
        // "7".
        remoteViews.setTextViewText(R.id.tv_day, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        // The lunar text is whatever LunarUtils produces for the current moment.
        remoteViews.setTextViewText(R.id.tv_lunar_date, LunarUtils.formatLunarDate(System.currentTimeMillis()));

        // RED, DARK and LIGHT use the _10 drawables, while TRANSPARENT uses the _5 ones and also
        // sets vg_out's background. view_line is only recolored for LIGHT and TRANSPARENT, so RED
        // and DARK keep the layout's line color, and an unmatched theme keeps every layout
        // default.
        if (theme == ScheduleMode.RED) {
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_cf3330_top_10);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_ffffff_bottom_10);
            remoteViews.setTextColor(R.id.tv_day, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_lunar_date, Color.BLACK);
        } else if (theme == ScheduleMode.DARK) {
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_80000000_top_10);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_4d000000_bottom_10);
            remoteViews.setTextColor(R.id.tv_day, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_lunar_date, Color.WHITE);
        } else if (theme == ScheduleMode.LIGHT) {
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_4d000000_top_10);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_80ffffff_bottom_10);
            remoteViews.setInt(R.id.view_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_black_10));
            remoteViews.setTextColor(R.id.tv_day, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_lunar_date, Color.BLACK);
        } else if (theme == ScheduleMode.TRANSPARENT) {
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_00000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_00000000_bottom_5);
            remoteViews.setTextColor(R.id.tv_day, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_lunar_date, Color.WHITE);
            remoteViews.setInt(R.id.view_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_50));
            remoteViews.setInt(R.id.vg_out, "setBackgroundResource", R.drawable.cc_shape_one_one_widget_bg);
        }

        Intent intent = new Intent(context, CCSplashActivity.class);
        intent.putExtra("jumpFrom", "widget");
        // The widget id as request code gives each instance its own PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces an older one for the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent);
        return remoteViews;
    }

}
