/*
 * Closes the cycle-length picker on Cancel without returning data, so the cycle length and its
 * label keep their current values.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class PeriodCancelListener implements View.OnClickListener {

    private final PeriodCustomLayout layout;

    public PeriodCancelListener(PeriodCustomLayout periodCustomLayout) {
        this.layout = periodCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getPeriodPicker().dismiss();
    }
}
