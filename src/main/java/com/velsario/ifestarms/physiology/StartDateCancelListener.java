/*
 * Closes the start-date picker on Cancel without calling returnData, so the activity's start date
 * and the row label stay unchanged.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class StartDateCancelListener implements View.OnClickListener {

    private final StartDateCustomLayout layout;

    public StartDateCancelListener(StartDateCustomLayout startDateCustomLayout) {
        this.layout = startDateCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getStartDatePicker().dismiss();
    }
}
