/*
 * On Confirm, closes the start-date picker and calls returnData, which hands the date under the
 * wheels to StartDateSelectListener, where the activity's start date is set.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class StartDateConfirmListener implements View.OnClickListener {

    private final StartDateCustomLayout layout;

    public StartDateConfirmListener(StartDateCustomLayout startDateCustomLayout) {
        this.layout = startDateCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getStartDatePicker().dismiss();
        layout.clickListener.activity.getStartDatePicker().returnData();
    }
}
