/*
 * Handles refresh-button broadcasts from both widget types. It reads the widget id and the "style"
 * extra, then rebuilds that widget with the matching getView. For the schedule widget, it also
 * tells the list service that its data changed.
 */
package com.velsario.ifestarms.swidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velsario.ifestarms.R;

/**
 * <pre>
 *     desc   : 刷新组件
 * </pre>
 */
public class WidgetUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || context == null){
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle != null){
            // A missing id yields 0. An unknown or empty style matches neither branch, so nothing
            // is updated.
            int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String style = bundle.getString("style", "");

            if("2-1".equals(style)){
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId,
                        TwoOneWidget.getView(context, appWidgetId));

            }else if("schedule".equals(style)){
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId,
                        SchedulesWidget.getView(context, appWidgetId));
                // updateAppWidget alone does not make the list adapter re-query its rows, so this
                // call reloads the schedule entries.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_schedule);
            }
        }
    }
}
