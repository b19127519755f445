/*
 * Commits a confirmed date. It stores the date's epoch milliseconds as the activity's start date
 * and shows it on the row label in the same full Chinese date format used when the screen opens.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import ad.splash.render.DateUtils;

import java.util.Date;

public class StartDateSelectListener implements OnTimeSelectListener {

    private final StartDateClickListener clickListener;

    public StartDateSelectListener(StartDateClickListener startDateClickListener) {
        this.clickListener = startDateClickListener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {//选中事件回调
        clickListener.activity.setStartDate(date.getTime());
        clickListener.label.setText(DateUtils.formatChineseFullDate(clickListener.activity.getStartDate()));
    }
}
