/*
 * Base provider for the app's widgets: when the host enables the first instance of a subclass,
 * onEnabled stores true under AppConfig.Cache.openDaemon in MmkvHelper's default store.
 */
package com.velsario.ifestarms.swidget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.AppConfig;
import ad.splash.render.MmkvHelper;

public class BaseAppWidgetProvider extends AppWidgetProvider implements INoProguard {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.openDaemon, true);
    }
}
