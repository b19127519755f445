/*
 * Opens the period-length picker when its row is tapped, building it on first use with choices
 * from 2 to 10 days and keeping it on the activity for later taps. DurationCustomLayout wires up
 * the title and buttons. DurationSelectListener turns the confirmed choice back into a number for
 * the activity and the label.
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

public class DurationClickListener implements View.OnClickListener {

    public final TextView label;
    public final CCPhySettingActivity activity;

    public DurationClickListener(CCPhySettingActivity activity, TextView tvJqts) {
        this.activity = activity;
        this.label = tvJqts;
    }

    @Override
    public void onClick(View v) {
        // reuse the picker once it has been built
        if(activity.getDurationPicker() != null && !activity.getDurationPicker().isShowing()){
            activity.getDurationPicker().show();
            return;
        }

        // Options are labels with the 天 suffix, so the current value must be put into the same
        // form before its index can be found.
        List<String> days = new ArrayList<>();
        days.add("2天");
        days.add("3天");
        days.add("4天");
        days.add("5天");
        days.add("6天");
        days.add("7天");
        days.add("8天");
        days.add("9天");
        days.add("10天");
        PickerConfig config = new PickerConfig(1);
        config.context = activity;
        config.visibleItemCount = 5;
        config.layoutId = R.layout.pickerview_options_phy;
        config.customListener = new DurationCustomLayout(this);
        config.optionsSelectListener = new DurationSelectListener(this, days);
        config.dividerColor = ResourceUtils.getColor(R.color.cc_line_color);
        config.centerTextColor = ResourceUtils.getColor(R.color.cc_main_color);
        config.outerTextColor = ResourceUtils.getColor(R.color.cc_color_999999);
        config.contentGravity = Gravity.CENTER_VERTICAL;
        config.lineSpacingMultiplier = 2.8f;

        activity.setDurationPicker(new OptionsPickerView<>(config));
        activity.getDurationPicker().setPicker(days);
        // For a 7-day period this looks up "7天" and opens at index 5. A stored value outside 2 to
        // 10 is not in the list, so indexOf gives -1.
        activity.getDurationPicker().setSelectOptions(days.indexOf(activity.getDurationDays() + "天"));
        activity.getDurationPicker().show();

    }
}
