// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the date on the wheels when the picker returns its data.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
