/*
 * Refreshes countdown data at most once per calendar day, on whichever broadcast arrives first
 * that day, using a timestamp saved in the default store.
 */
package com.velsario.ifestarms.swidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ad.splash.render.AppConfig;
import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.MmkvHelper;

public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //每天首次收到广播时刷新，并记录刷新时间
        if(!DateUtils.isSameDayMillis(System.currentTimeMillis(), MmkvHelper.getLongFromDefaultOr(AppConfig.Cache.lastRefreshWidgetDate, 0L))){
            CountdownRepository.refresh();
            // The date is saved only after refresh returns, so a refresh that throws leaves the
            // old date and the next broadcast retries. On first run the fallback 0 is an earlier
            // day, so a refresh happens.
            MmkvHelper.putLongToDefault(AppConfig.Cache.lastRefreshWidgetDate, System.currentTimeMillis());
        }

    }
}
