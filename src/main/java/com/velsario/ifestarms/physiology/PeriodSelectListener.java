/*
 * Maps the confirmed wheel index to its Integer option, stores it as the activity's cycle length
 * and shows it on the row label. With options 20 to 38, index 8 becomes 28.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class PeriodSelectListener implements OnOptionsSelectListener {

    private final PeriodClickListener clickListener;
    private final List days;

    public PeriodSelectListener(PeriodClickListener periodClickListener, List<Integer> days) {
        this.clickListener = periodClickListener;
        this.days = days;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View v) {
        int item = (Integer) days.get(option1);
        clickListener.activity.setPeriodDays(item);
        clickListener.label.setText(String.valueOf(clickListener.activity.getPeriodDays()));
    }
}
