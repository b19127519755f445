// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Receives the date on the wheels each time a wheel settles on another item.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
