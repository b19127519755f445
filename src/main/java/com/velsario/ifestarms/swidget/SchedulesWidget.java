/*
 * Builds the schedule home-screen widget: today's solar and lunar dates, a schedule list fed by
 * ScheduleWidgetListViewService, and backgrounds picked from a per-widget theme. getView reads the
 * theme stored under "widget_<id>", assembles the RemoteViews and wires four tap targets. The
 * refresh button broadcasts to WidgetUpdateReceiver with style "schedule", and that receiver calls
 * getView again. The add button, the widget body and the list rows each open CCSplashActivity.
 * onUpdate and onAppWidgetOptionsChanged push getView's result to the system, and onDeleted drops
 * each deleted widget's stored theme key.
 */
package com.velsario.ifestarms.swidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.CCSplashActivity;
import com.velsario.ifestarms.R;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ScheduleMode;

public class SchedulesWidget extends BaseAppWidgetProvider {

    public static RemoteViews getView(Context context, int appWidgetId){
        // The key is per widget, so widget id 17 reads "widget_17", with DEFAULT passed as the
        // fallback. If the stored value matches none of the four modes below, no branch runs and
        // the layout's own backgrounds remain.
        int theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.DEFAULT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_schedule_widget);

        //阳历日期
        views.setTextViewText(R.id.tv_solar_date, DateUtils.formatChineseFullDate(System.currentTimeMillis()));
        //农历日期
        views.setTextViewText(R.id.tv_lunar_date, CountdownRepository.getLunarDateText());

        //日程列表
        Intent serviceIntent = new Intent(context, ScheduleWidgetListViewService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Encoding the intent as its own data URI makes the intents for different widget ids
        // unequal under Intent.filterEquals, which ignores extras. Without this, the system could
        // bind one list adapter and share it across all schedule widgets.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.lv_schedule, serviceIntent);

        //适配器为空时的布局
        views.setEmptyView(R.id.lv_schedule, R.id.layout_empty);

        //根据主题，设置不同的底图
        if(theme == ScheduleMode.DEFAULT){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_cf3330_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_ffffff_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);

        }else if(theme == ScheduleMode.BLACK_TRANS){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_80000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_4d000000_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);

        }else if(theme == ScheduleMode.WHITE_TRANS){
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_4d000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_80ffffff_bottom_5);
            views.setViewVisibility(R.id.view_line, View.GONE);

        }else if(theme == ScheduleMode.ALL_TRANS){
            // Only the fully transparent theme shows the separator line, because neither
            // background here draws a boundary between the top and bottom parts.
            views.setInt(R.id.rl_theme_top, "setBackgroundResource",R.drawable.cc_shape_00000000_top_5);
            views.setInt(R.id.rl_theme_bottom, "setBackgroundResource",R.drawable.cc_shape_00000000_bottom_5);
            views.setViewVisibility(R.id.view_line, View.VISIBLE);
        }

        //刷新按钮
        views.removeAllViews(R.id.fl_refresh);
        // The container is emptied just before this, so each rebuild leaves exactly one refresh
        // child instead of stacking copies. The child layout uses CCApp.instance's package name
        // rather than the context passed in.
        views.addView(R.id.fl_refresh, new RemoteViews(CCApp.instance.getPackageName(), R.layout.appwidget_refresh));
        Intent refreshIntent = new Intent(context, WidgetUpdateReceiver.class);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        refreshIntent.putExtra("style", "schedule");
        // The request code is the widget id, so each widget gets its own refresh PendingIntent.
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing one. With a shared request code,
        // the intents would compare equal, and the last widget's id would reach every button.
        PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, appWidgetId,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.fl_refresh, pendingIntentRefresh);

        //新建按钮
        Intent addIntent = new Intent(context, CCSplashActivity.class);
        // Actions "1", "2" and "3" keep the three activity intents unequal. They share the widget
        // id as request code, so without distinct actions FLAG_CANCEL_CURRENT on one would cancel
        // the others.
        addIntent.setAction("1");
        addIntent.putExtra("jumpType", "toAdd");
        addIntent.putExtra("jumpFrom", "widget");
        PendingIntent piAdd = PendingIntent.getActivity(context, appWidgetId, addIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_add, piAdd);

        //点击组件进入app
        Intent rootIntent = new Intent(context, CCSplashActivity.class);
        rootIntent.setAction("2");
        rootIntent.putExtra("jumpFrom", "widget");
        PendingIntent piRootIntent = PendingIntent.getActivity(context, appWidgetId, rootIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.root, piRootIntent);

        //列表项点击进app
        Intent listIntent = new Intent(context, CCSplashActivity.class);
        listIntent.setAction("3");
        listIntent.putExtra("jumpFrom", "widget");
        // The row template must be mutable so that fill-in extras supplied for each list row can
        // be merged into it when a row is tapped.
        PendingIntent pi = PendingIntent.getActivity(context, appWidgetId, listIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.lv_schedule, pi);

        return views;
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Re-renders on resize or option changes so the new layout bounds get a fresh view tree.
        appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // Removes each deleted widget's theme entry so the key does not linger in the store.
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
            // Each widget is rebuilt separately, because the theme and PendingIntents depend on
            // its id.
            appWidgetManager.updateAppWidget(appWidgetId, getView(context, appWidgetId));
        }
    }
}
