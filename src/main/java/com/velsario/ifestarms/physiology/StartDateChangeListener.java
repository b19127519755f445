/*
 * Keeps the picker's date header in step with the wheels. Each time the selection changes, the
 * tv_select_date view inside the picker is rewritten through refreshDateText for the date now
 * shown. The activity's start date itself is not changed here.
 */
package com.velsario.ifestarms.physiology;

import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.velsario.ifestarms.R;

import java.util.Date;

public class StartDateChangeListener implements OnTimeSelectChangeListener {

    private final StartDateClickListener clickListener;

    public StartDateChangeListener(StartDateClickListener startDateClickListener) {
        this.clickListener = startDateClickListener;
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        TextView dateTV = (TextView) clickListener.activity.getStartDatePicker().findViewById(R.id.tv_select_date);
        long startDate = date.getTime();
        clickListener.activity.refreshDateText(startDate,dateTV);
    }
}
