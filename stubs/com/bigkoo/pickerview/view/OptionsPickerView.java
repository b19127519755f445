// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import ad.splash.render.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of options (their toString, with config.labelOne after each) inside the view with id
 * optionspicker of the layout; the listeners get the index on the wheel.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;

    public OptionsPickerView(PickerConfig config) {
        super(config);
        View view = inflateLayout(false);
        LinearLayout box = view.findViewById(com.evtaza.func.R.id.optionspicker);
        wheel = newWheel();
        wheel.setLabel(config.labelOne);
        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.config.optionsChangeListener != null) {
                    OptionsPickerView.this.config.optionsChangeListener.onOptionsSelectChanged(index, 0, 0);
                }
            }
        });
        box.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setPicker(List<T> options) {
        List<String> items = new ArrayList<>();
        for (T option : options) {
            items.add(String.valueOf(option));
        }
        wheel.setItems(items);
        wheel.setCurrentItem(config.optionOne);
    }

    public void setSelectOptions(int option1) {
        config.optionOne = option1;
        wheel.setCurrentItem(option1);
    }

    /** Hands the index on the wheel to the select listener. */
    public void returnData() {
        if (config.optionsSelectListener != null) {
            config.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
        }
    }
}
