/*
 * Opens the female birthday picker when its text view is tapped. The picker is built through
 * LunarPickerBuilder and stored on CCYfcsActivity, so FemaleBirthdaySelectListener and
 * getDatePicker can reach it.
 */
package com.velsario.ifestarms.main;

import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;

import shared.lib.base.common.core.util.LunarPickerBuilder;
import ad.splash.render.ActivityUtils;
import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.ResourceUtils;

import java.util.Calendar;

public class FemaleBirthdayClickListener implements View.OnClickListener {

    public final CCYfcsActivity activity;

    public final TextView birthdayView;

    public FemaleBirthdayClickListener(CCYfcsActivity activity, TextView tvBirthday) {
        this.activity = activity;
        birthdayView = tvBirthday;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so it does not cover the picker, which is built with
        // setDialog(false) rather than as a dialog.
        ActivityUtils.hideSoftInput(activity);
        // A new picker is built when none exists yet or when the stored one still reports showing.
        // Otherwise the stored picker is reused.
        if (CCYfcsActivity.getFemalePicker(activity) == null || CCYfcsActivity.getFemalePicker(activity).isShowing()) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so this is 1 January 1900. The range ends today, and
            // today is also the initial date.
            startDate.set(1900, 0, 1);
            // The type array shows the year, month and day wheels and hides hour, minute and
            // second. As a colour int, -1 is opaque white.
            CCYfcsActivity.setFemalePicker(activity, new LunarPickerBuilder(activity, new FemaleBirthdaySelectListener(this))
                    .setDate(Calendar.getInstance())
                    .setRangeDate(startDate, Calendar.getInstance())
                    .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(activity))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCyclic(false)
                    .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                    .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                    .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                    .setLineSpacingMultiplier(2.8f)
                    .setBgColor(-1)
                    .setItemVisibleCount(5)
                    .setContentTextSize(16)
                    .setAlphaGradient(true)
                    .setCenterLabel(false)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setDialog(false)
                    .setLunarCalendar(false)
                    .build(false));
        }
        CCYfcsActivity.getFemalePicker(activity).show();
    }
}
