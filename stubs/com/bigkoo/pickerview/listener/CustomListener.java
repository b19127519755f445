// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Fills a picker's own layout once it is inflated; lunarCalendar is the picker's lunar mode then.
 */
public interface CustomListener {
    void customLayout(View v, boolean lunarCalendar);
}
