// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

/**
 * Receives the indexes of the options wheels each time a wheel settles on another item.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
