/*
 * On Confirm, closes the cycle-length picker and calls returnData, which passes the current wheel
 * position to PeriodSelectListener so the new value reaches the activity.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

public class PeriodConfirmListener implements View.OnClickListener {

    private final PeriodCustomLayout layout;

    public PeriodConfirmListener(PeriodCustomLayout periodCustomLayout) {
        this.layout = periodCustomLayout;
    }

    @Override
    public void onClick(View v) {
        layout.clickListener.activity.getPeriodPicker().dismiss();
        layout.clickListener.activity.getPeriodPicker().returnData();
    }
}
