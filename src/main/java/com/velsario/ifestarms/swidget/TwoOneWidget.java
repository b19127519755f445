/*
 * Builds the compact 2-1 widget: the current month and day, the lunar date followed by the
 * weekday, themed backgrounds, a refresh button and a tap target that opens the app. The theme
 * comes from the same "widget_<id>" store key that SchedulesWidget uses. The refresh button
 * broadcasts to WidgetUpdateReceiver with style "2-1", and that receiver calls getView again. The
 * provider callbacks rebuild the views on update and on option changes, and delete the stored
 * theme when a widget is removed.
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

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.CCSplashActivity;
import com.velsario.ifestarms.R;

import ad.splash.render.DateWeekFormatter;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ScheduleMode;

import java.util.Calendar;

/**
 * <pre>
 *     2-1样式组件
 * </pre>
 */
public class TwoOneWidget extends BaseAppWidgetProvider {

    public static RemoteViews getView(Context context, int appWidgetId) {
        int theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.DEFAULT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_two_one_widget);

        // Uses the device's default time zone. Calendar.MONTH counts from 0, so March gives 2, and
        // the +1 turns that into "3月".
        Calendar calendar = Calendar.getInstance();
        //月
        int month = calendar.get(Calendar.MONTH) + 1;
        //日
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        views.setTextViewText(R.id.tv_month, month + "月");
        views.setTextViewText(R.id.tv_day, String.valueOf(day));

        //农历
        StringBuilder lunarDate = new StringBuilder();
        lunarDate.append(LunarUtils.formatLunarDate(System.currentTimeMillis()));
        lunarDate.append(" ").append(DateWeekFormatter.getWeekdayString(System.currentTimeMillis()));
        views.setTextViewText(R.id.tv_lunar_date, lunarDate);

        //根据主题，设置不同的底图
        if(theme == ScheduleMode.DEFAULT){
            // Lunar text colour follows the bottom background: black on the white or
            // white-translucent bottoms, white on the dark-translucent or fully transparent ones,
            // so the text stays readable.
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_cf3330_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_ffffff_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);
            views.setTextColor(R.id.tv_lunar_date, Color.BLACK);

        }else if(theme == ScheduleMode.BLACK_TRANS){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_80000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_4d000000_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);
            views.setTextColor(R.id.tv_lunar_date, Color.WHITE);

        }else if(theme == ScheduleMode.WHITE_TRANS){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_4d000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_80ffffff_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);
            views.setTextColor(R.id.tv_lunar_date, Color.BLACK);

        }else if(theme == ScheduleMode.ALL_TRANS){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_00000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_00000000_bottom_5);
            views.setViewVisibility(R.id.view_line, View.VISIBLE);
            views.setTextColor(R.id.tv_lunar_date, Color.WHITE);
        }


        //刷新按钮
        views.removeAllViews(R.id.fl_refresh);
        // The refresh container is cleared first so repeated rebuilds keep a single refresh child.
        views.addView(R.id.fl_refresh, new RemoteViews(CCApp.instance.getPackageName(), R.layout.appwidget_refresh));
        Intent refreshIntent = new Intent(context, WidgetUpdateReceiver.class);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        refreshIntent.putExtra("style", "2-1");
        // The widget id as request code, together with FLAG_UPDATE_CURRENT, gives each widget its
        // own refresh PendingIntent carrying its own id.
        PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, appWidgetId,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.fl_refresh, pendingIntentRefresh);

        //点击组件进入app
        Intent rootIntent = new Intent(context, CCSplashActivity.class);
        // Unlike the schedule widget, this intent sets no action and no jumpType, so only jumpFrom
        // is passed to CCSplashActivity.
        rootIntent.putExtra("jumpFrom", "widget");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this id, so views from older
        // builds stop launching.
        PendingIntent piRootIntent = PendingIntent.getActivity(context, appWidgetId, rootIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.root, piRootIntent);

        return views;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize reuses the same theme and date logic through getView.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        //更新组件
        appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // Drops the theme key for each removed widget id.
            MmkvHelper.getThemeStore().remove("widget_" + appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // Each id is rendered on its own, since the theme lookup and PendingIntents are keyed
            // by the id.
            appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
        }
    }
}
