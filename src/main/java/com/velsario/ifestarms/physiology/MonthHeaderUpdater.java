/*
 * Runnable, posted after a month change, that refreshes the header from the calendar's currently
 * selected date.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

import ad.splash.render.DateUtils;

public class MonthHeaderUpdater implements Runnable {
    public final CalendarMonthChangeListener listener;

    public MonthHeaderUpdater(CalendarMonthChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The title shows the selection's year and month. The today button is hidden when the
     * selection is already the current day and shown otherwise.
     */
    @Override public void run() {
        listener.monthTitle.setText(DateUtils.formatYearMonth(CCPhysiologyActivity.getCalendarView(listener.activity)
                .getSelectedCalendar()
                .getTimeInMillis()));
        listener.todayButton.setVisibility(CCPhysiologyActivity.getCalendarView(listener.activity)
                .getSelectedCalendar()
                .isCurrentDay() ? View.GONE : View.VISIBLE);
    }
}
