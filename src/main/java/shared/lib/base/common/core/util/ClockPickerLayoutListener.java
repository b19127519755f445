/*
 * Wires the clock picker's custom layout: the tab strip is hidden, finish asks the host's picker
 * to return its data, and cancel clears the host's clock time before dismissing. The picker is
 * fetched from the host on each tap, not kept here, so the buttons work with whatever picker the
 * host holds at that moment.
 */
package shared.lib.base.common.core.util;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.edit.interfaces.ITimePick;

/**
 * The clock picker's side of pickerview_custom_lunar: no solar/lunar tabs; finish hands the time
 * back, cancel clears the host's clock time and closes the picker.
 */
public class ClockPickerLayoutListener implements CustomListener {

    /**
     * The host that owns both the clock picker and the clock time the cancel button clears.
     */
    public final ITimePick picker;

    public ClockPickerLayoutListener(ITimePick picker) {
        this.picker = picker;
    }

    @Override
    public void customLayout(View v, boolean lunarCalendar) {
        // The clock picker has no lunar form, so the solar/lunar switch is removed from the shared
        // layout.
        v.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked, so a tap while the host has no picker does nothing.
                TimePickerView pickerView = picker.getClockTimePicker();
                if (pickerView != null) {
                    pickerView.returnData();
                }
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs even when no picker is found, so cancel always clears the stored time.
                picker.clearClock();
                TimePickerView pickerView = picker.getClockTimePicker();
                if (pickerView != null) {
                    pickerView.dismiss();
                }
            }
        });
    }
}
