package com.velsario.ifestarms.edit.interfaces;

import com.bigkoo.pickerview.view.TimePickerView;

/**
 * desc : time edit view handler
 */
public interface ITimePick {
    /**
     * Gives callers the clock and date pickers of the time edit view.
     */
    void clearClock();
    TimePickerView getClockTimePicker();

    TimePickerView getDatePicker();
}
