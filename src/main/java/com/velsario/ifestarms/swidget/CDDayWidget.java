/*
 * Renders a countdown widget that shows the day distance to a single countdown supplied by
 * CountdownRepository. Every instance keeps its theme in MmkvHelper's theme store under "widget_"
 * plus its id. onDeleted drops that key, while onUpdate and onAppWidgetOptionsChanged both push a
 * fresh view built by the static getView. getView reads the theme and the countdown at call time,
 * fills the text, applies one of four theme styles and wires a tap that opens CCSplashActivity.
 */
package com.velsario.ifestarms.swidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.velsario.ifestarms.CCSplashActivity;
import com.velsario.ifestarms.R;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleMode;

/**
 * 描述：天数widget
 */
public class CDDayWidget extends BaseAppWidgetProvider {

    /**
     * Drops each removed instance's theme entry so the store keeps no keys for deleted ids; the
     * "widget_" plus id format must match the one getView reads.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            MmkvHelper.getThemeStore().remove("widget_" + appWidgetId);
        }
    }

    /**
     * Every id gets a freshly built view and nothing is cached, so the day count only advances
     * when the host sends another update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
        }
    }

    /**
     * Only forwards to AppWidgetProvider, which dispatches the broadcast to the lifecycle
     * callbacks above.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * A resize or options change re-renders just this instance, using the same getView as
     * onUpdate.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
    }

    /**
     * Builds the complete view for one instance in three steps (text, theme, click) and returns it
     * without pushing it, so callers must hand it to AppWidgetManager.updateAppWidget.
     */
    public static RemoteViews getView(Context context, int appWidgetId) {
        // An instance with no stored theme, such as a newly placed one, falls back to
        // ScheduleMode.RED.
        int theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.RED);
        // pair.first is the countdown name used as the title prefix, and pair.second is its target
        // time in milliseconds; zero or less is handled as no countdown.
        Pair<String, Long> pair = CountdownRepository.getCountdown();
        
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_cdday_widget);
        if (pair.second > 0) {
            int day = 0;
            // Because of Math.abs the count has no direction, so a result of -3 or 3 both display
            // 3. If the calculation throws, day stays 0 and the today branch is taken.
            try {
                day = Math.abs(DateUtils.daysBetweenMillis(System.currentTimeMillis(), pair.second));
            } catch (Exception e) {
            }

            // A positive count shows the number with its tip and a title ending in "还有". A count
            // of 0 shows the today label and a title ending in "就是".
            if (day > 0) {
                remoteViews.setTextViewText(R.id.tv_day, String.valueOf(day));
                remoteViews.setViewVisibility(R.id.tv_day, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_day_tip, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_today, View.GONE);
                remoteViews.setTextViewText(com.lanlelin.container.R.id.tv_title, pair.first + "还有");
            } else {
                remoteViews.setViewVisibility(R.id.tv_today, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_day, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_day_tip, View.GONE);
                remoteViews.setTextViewText(com.lanlelin.container.R.id.tv_title, pair.first + "就是");
            }

            // Joins the ISO-formatted target date and its weekday with one space; this line is
            // only written when a countdown exists.
            String date = DateUtils.formatIsoDate(pair.second) + " " + DateWeekFormatter.getWeekdayString(pair.second);
            remoteViews.setTextViewText(R.id.tv_date, date);
        } else {
            // With no countdown the number reads "0", and the title and date keep the layout's own
            // text.
            remoteViews.setTextViewText(R.id.tv_day, "0");
            remoteViews.setViewVisibility(R.id.tv_day, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_day_tip, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_today, View.GONE);
        }

        // A value matching none of the four constants leaves the layout's colors and backgrounds;
        // only TRANSPARENT shows view_line.
        if (theme == ScheduleMode.RED) {
            remoteViews.setTextColor(R.id.tv_day, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_day_tip, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_today, Color.BLACK);
            remoteViews.setTextColor(com.lanlelin.container.R.id.tv_title, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_cf3330_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_ffffff_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.DARK) {
            remoteViews.setTextColor(R.id.tv_day, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_day_tip, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_today, Color.WHITE);
            remoteViews.setTextColor(com.lanlelin.container.R.id.tv_title, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_80000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_4d000000_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.LIGHT) {
            remoteViews.setTextColor(R.id.tv_day, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_day_tip, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_today, Color.BLACK);
            remoteViews.setTextColor(com.lanlelin.container.R.id.tv_title, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_4d000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_80ffffff_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.TRANSPARENT) {
            remoteViews.setTextColor(R.id.tv_day, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_day_tip, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_today, Color.WHITE);
            remoteViews.setTextColor(com.lanlelin.container.R.id.tv_title, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_00000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_00000000_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.VISIBLE);
        }

        Intent intent = new Intent(context, CCSplashActivity.class);
        intent.putExtra("jumpFrom", "widget");
        // The widget id as request code gives each instance its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an earlier one for the same id, and FLAG_IMMUTABLE stops
        // senders from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent);
        return remoteViews;
    }

}
