/*
 * Relays CalendarView month changes to the header. It holds the activity, the month title and the
 * today button, and on each change posts a MonthHeaderUpdater to CCApp.mainHandler. It ignores the
 * year and month arguments, because the updater reads the selected calendar itself.
 */
package com.velsario.ifestarms.physiology;

import android.widget.ImageView;
import android.widget.TextView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.widget.calendarview.CalendarView;

public class CalendarMonthChangeListener implements CalendarView.OnMonthChangeListener {
    public final CCPhysiologyActivity activity;
    public final TextView monthTitle;
    public final ImageView todayButton;

    public CalendarMonthChangeListener(CCPhysiologyActivity activity, TextView monthTitle, ImageView todayButton) {
        this.activity = activity;
        this.monthTitle = monthTitle;
        this.todayButton = todayButton;
    }

    @Override public void onMonthChange(int year, int month) {
        CCApp.mainHandler.post(new MonthHeaderUpdater(this));
    }
}
