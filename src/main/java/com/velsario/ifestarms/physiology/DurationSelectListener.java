/*
 * Turns the confirmed wheel index back into a day count by stripping the 天 suffix from the label
 * at that index and parsing the rest. For example, index 5 is "7天", which stores 7 on the activity
 * and shows "7" on the row label.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class DurationSelectListener implements OnOptionsSelectListener {

    private final DurationClickListener clickListener;
    private final List days;

    public DurationSelectListener(DurationClickListener periodClickListener, List<String> days) {
        this.clickListener = periodClickListener;
        this.days = days;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View v) {
        //返回的分别是选项一 选项二 选项三的数据位置
        String tx = (String) days.get(option1);
        clickListener.activity.setDurationDays(Integer.parseInt(tx.replace("天", "")));
        clickListener.label.setText(String.valueOf(clickListener.activity.getDurationDays()));
    }
}
