/*
 * Opens the cycle-length picker when its row is tapped, building it on first use with whole-number
 * choices from 20 to 38 days and keeping it on the activity for later taps. PeriodCustomLayout
 * sets up the title and buttons. PeriodSelectListener copies the confirmed value to the activity
 * and the row label.
 */
package com.velsario.ifestarms.physiology;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.velsario.ifestarms.R;

import ad.splash.render.PickerConfig;
import ad.splash.render.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PeriodClickListener implements View.OnClickListener {

    public final TextView label;
    public final CCPhySettingActivity activity;

    public PeriodClickListener(CCPhySettingActivity activity, TextView tvZqts) {
        this.activity = activity;
        this.label = tvZqts;
    }

    @Override
    public void onClick(View v) {
        // reuse the picker once it has been built
        if(activity.getPeriodPicker() != null && !activity.getPeriodPicker().isShowing()){
            activity.getPeriodPicker().show();
            return;
        }

        // Nineteen consecutive values, so an entry's index is its value minus 20.
        List<Integer> days = new ArrayList<>();
        days.add(20);
        days.add(21);
        days.add(22);
        days.add(23);
        days.add(24);
        days.add(25);
        days.add(26);
        days.add(27);
        days.add(28);
        days.add(29);
        days.add(30);
        days.add(31);
        days.add(32);
        days.add(33);
        days.add(34);
        days.add(35);
        days.add(36);
        days.add(37);
        days.add(38);
        PickerConfig config = new PickerConfig(1);
        config.context = activity;
        config.visibleItemCount = 5;
        config.layoutId = R.layout.pickerview_options_phy;
        config.customListener = new PeriodCustomLayout(this);
        config.optionsSelectListener = new PeriodSelectListener(this, days);
        config.dividerColor = ResourceUtils.getColor(R.color.cc_line_color);
        config.centerTextColor = ResourceUtils.getColor(R.color.cc_main_color);
        config.outerTextColor = ResourceUtils.getColor(R.color.cc_color_999999);
        config.contentGravity = Gravity.CENTER_VERTICAL;
        config.lineSpacingMultiplier = 2.8f;
        config.title = "天";

        activity.setPeriodPicker(new OptionsPickerView<>(config));
        activity.getPeriodPicker().setPicker(days);
        // Options are Integers, so the current cycle length is looked up directly: 28 gives index
        // 8, while a value outside 20 to 38 gives -1.
        activity.getPeriodPicker().setSelectOptions(days.indexOf(activity.getPeriodDays()));
        activity.getPeriodPicker().show();

    }
}
