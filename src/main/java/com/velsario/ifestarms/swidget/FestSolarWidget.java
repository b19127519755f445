/*
 * Renders a festival widget. Its header shows today's full Chinese date with its weekday, and its
 * body lists up to three festivals from CountdownRepository.getFestivals, each with a name, a
 * month-day and a distance in days. The instance lifecycle matches the other widgets: the theme
 * lives in MmkvHelper's theme store under "widget_" plus the id, and onDeleted removes it.
 * onUpdate and onAppWidgetOptionsChanged push the view built by the static getView, which attaches
 * two separate tap targets that both open CCSplashActivity.
 */
package com.velsario.ifestarms.swidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.velsario.ifestarms.CCSplashActivity;
import com.velsario.ifestarms.R;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.FestivalItem;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleMode;

import java.util.List;
import java.util.Locale;

/**
 * 描述：节日widget
 */
public class FestSolarWidget extends BaseAppWidgetProvider {

    /**
     * The key format must match getView's lookup, or deleted instances leave their theme entries
     * behind in the store.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            MmkvHelper.getThemeStore().remove("widget_" + appWidgetId);
        }
    }

    /**
     * Each instance is rebuilt from scratch, so the festival gaps only change when another update
     * arrives.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
        }
    }

    /**
     * Only forwards to AppWidgetProvider, which routes the broadcast to the callbacks in this
     * class.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * Options changes such as a resize re-render only the affected instance.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
    }

    /**
     * Builds the full view for one instance but does not push it; callers pass the result to
     * AppWidgetManager.
     */
    public static RemoteViews getView(Context context, int appWidgetId) {
        // A missing theme entry falls back to ScheduleMode.RED.
        int theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.RED);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_fest_solar_widget);
        // The header is the full Chinese date and the weekday of the current moment, joined by one
        // space.
        remoteViews.setTextViewText(com.lanlelin.container.R.id.tv_title, DateUtils.formatChineseFullDate(System.currentTimeMillis()) + " " + DateWeekFormatter.getWeekdayString(System.currentTimeMillis()));

        // Slots are filled in list order from the first three items, and any further items are
        // ignored. With two items the third slot keeps its layout text; an empty list fills no
        // slot.
        List<FestivalItem> data = CountdownRepository.getFestivals();
        int len = data.size();
        if (len > 0) {
            FestivalItem e = data.get(0);
            remoteViews.setTextViewText(R.id.tv_first_name, e.name);
            remoteViews.setTextViewText(R.id.tv_first_date, DateUtils.formatMonthDayPadded(e.date));
            // Math.abs makes past and future dates alike positive. A gap of 0 becomes "今天" and 12
            // becomes "还有12天"; Locale.CHINA fixes how the number is formatted.
            int diff = Math.abs(DateUtils.daysBetweenSafe(System.currentTimeMillis(), e.date));
            remoteViews.setTextViewText(R.id.tv_first_gap, diff == 0 ? "今天" : String.format(Locale.CHINA, "还有%d天", diff));
        }
        if (len > 1) {
            // The second slot repeats the first slot's name, date and gap logic against its own
            // view ids.
            FestivalItem e = data.get(1);
            remoteViews.setTextViewText(R.id.tv_sec_name, e.name);
            remoteViews.setTextViewText(R.id.tv_sec_date, DateUtils.formatMonthDayPadded(e.date));
            int diff = Math.abs(DateUtils.daysBetweenSafe(System.currentTimeMillis(), e.date));
            remoteViews.setTextViewText(R.id.tv_sec_gap, diff == 0 ? "今天" : String.format(Locale.CHINA, "还有%d天", diff));
        }
        if (len > 2) {
            // The third slot follows the same pattern and is only filled when the list holds at
            // least three items.
            FestivalItem e = data.get(2);
            remoteViews.setTextViewText(R.id.tv_third_name, e.name);
            remoteViews.setTextViewText(R.id.tv_third_date, DateUtils.formatMonthDayPadded(e.date));
            int diff = Math.abs(DateUtils.daysBetweenSafe(System.currentTimeMillis(), e.date));
            remoteViews.setTextViewText(R.id.tv_third_gap, diff == 0 ? "今天" : String.format(Locale.CHINA, "还有%d天", diff));
        }

        // Besides text colors and the top and bottom backgrounds, each theme colors the two
        // dividers fl_first_line and fl_sec_line. Only TRANSPARENT shows view_line, and an
        // unmatched theme leaves the layout defaults.
        if (theme == ScheduleMode.RED) {
            remoteViews.setTextColor(R.id.tv_first_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_sec_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_third_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_first_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setTextColor(R.id.tv_sec_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setTextColor(R.id.tv_third_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setInt(R.id.fl_first_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_color_e6e6e6));
            remoteViews.setInt(R.id.fl_sec_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_color_e6e6e6));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_cf3330_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_ffffff_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.DARK) {
            remoteViews.setTextColor(R.id.tv_first_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_sec_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_third_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_first_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setTextColor(R.id.tv_sec_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setTextColor(R.id.tv_third_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setInt(R.id.fl_first_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_20));
            remoteViews.setInt(R.id.fl_sec_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_20));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_80000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_4d000000_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.LIGHT) {
            remoteViews.setTextColor(R.id.tv_first_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_sec_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_third_name, Color.BLACK);
            remoteViews.setTextColor(R.id.tv_first_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setTextColor(R.id.tv_sec_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setTextColor(R.id.tv_third_date, ResourceUtils.getColor(R.color.cc_color_666666));
            remoteViews.setInt(R.id.fl_first_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_color_e6e6e6));
            remoteViews.setInt(R.id.fl_sec_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_color_e6e6e6));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_4d000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_80ffffff_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.GONE);
        } else if (theme == ScheduleMode.TRANSPARENT) {
            remoteViews.setTextColor(R.id.tv_first_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_sec_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_third_name, Color.WHITE);
            remoteViews.setTextColor(R.id.tv_first_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setTextColor(R.id.tv_sec_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setTextColor(R.id.tv_third_date, ResourceUtils.getColor(R.color.cc_white_70));
            remoteViews.setInt(R.id.fl_first_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_20));
            remoteViews.setInt(R.id.fl_sec_line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_20));
            remoteViews.setInt(R.id.rl_theme_top, "setBackgroundResource", R.drawable.cc_shape_00000000_top_5);
            remoteViews.setInt(R.id.rl_theme_bottom, "setBackgroundResource", R.drawable.cc_shape_00000000_bottom_5);
            remoteViews.setViewVisibility(R.id.view_line, View.VISIBLE);
        }

        Intent intent1 = new Intent(context, CCSplashActivity.class);
        // Both PendingIntents use the widget id as request code, and extras are ignored when
        // PendingIntents are matched. The distinct actions "1" and "2" keep them apart; with equal
        // actions, the second FLAG_CANCEL_CURRENT call would cancel the first.
        intent1.setAction("1");
        // Only the ll_more tap carries jumpType "toDay"; the root tap sends just the widget
        // origin.
        intent1.putExtra("jumpType", "toDay");
        intent1.putExtra("jumpFrom", "widget");
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, appWidgetId, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_more, pendingIntent1);

        Intent intent2 = new Intent(context, CCSplashActivity.class);
        intent2.setAction("2");
        intent2.putExtra("jumpFrom", "widget");
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, appWidgetId, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A tap anywhere outside ll_more uses this second PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent2);

        return remoteViews;
    }


}
