/*
 * Closes the period-length picker on Cancel without calling returnData, so the activity's period
 * length and its label stay as they were.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class DurationCancelListener implements View.OnClickListener {

    private final DurationCustomLayout layout;

    public DurationCancelListener(DurationCustomLayout periodCustomLayout) {
        this.layout = periodCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getDurationPicker().dismiss();
    }
}
