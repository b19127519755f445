/*
 * On Confirm, closes the period-length picker and calls returnData, which passes the current wheel
 * position to DurationSelectListener so the activity gets the new value.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class DurationConfirmListener implements View.OnClickListener {

    private final DurationCustomLayout layout;

    public DurationConfirmListener(DurationCustomLayout periodCustomLayout) {
        this.layout = periodCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getDurationPicker().dismiss();
        layout.clickListener.activity.getDurationPicker().returnData();
    }
}
