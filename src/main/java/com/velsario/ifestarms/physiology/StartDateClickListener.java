/*
 * Opens the start-date picker when its row is tapped, building it on first use and keeping it on
 * the activity. The picker starts at the activity's current start date and is limited to the range
 * from 1 January 2020 to the moment it is built. StartDateCustomLayout wires up the buttons and
 * header, and StartDateChangeListener keeps the header current while scrolling.
 * StartDateSelectListener commits the confirmed date.
 */
package com.velsario.ifestarms.physiology;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;

import ad.splash.render.ResourceUtils;
import shared.lib.base.common.core.util.LunarPickerBuilder;

import java.util.Calendar;

public class StartDateClickListener implements View.OnClickListener {

    public final CCPhySettingActivity activity;
    public final TextView label;

    public StartDateClickListener(CCPhySettingActivity activity, TextView tvSatrtday) {
        this.activity = activity;
        this.label = tvSatrtday;
    }

    @Override
    public void onClick(View v) {
        // reuse the picker once it has been built
        if(activity.getStartDatePicker() != null && !activity.getStartDatePicker().isShowing()){
            activity.getStartDatePicker().show();
            return;
        }

        Calendar selectDate = Calendar.getInstance();
        selectDate.setTimeInMillis(activity.getStartDate());

        final Calendar rangDateStart = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January. The time of day stays at the
        // current time.
        rangDateStart.set(2020, 0, 1);

        final Calendar rangDateEnd = Calendar.getInstance();
        // The upper bound is fixed when the picker is built, and a reused picker keeps that bound.
        rangDateEnd.setTimeInMillis(System.currentTimeMillis());
        activity.setStartDatePicker(new LunarPickerBuilder(activity, new StartDateSelectListener(this))
                .setDate(selectDate)
                .setRangeDate(rangDateStart, rangDateEnd)
                .setLayoutRes(R.layout.pickerview_custom_phy, new StartDateCustomLayout(this))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCyclic(false)
                .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                .setLineSpacingMultiplier(2.8f)
                .setBgColor(Color.WHITE)
                .setItemVisibleCount(5)
                .setContentTextSize(Gravity.CENTER_VERTICAL)
                .setAlphaGradient(true)
                .setCenterLabel(false)
                .setDividerType(WheelView.DividerType.FILL)
                .setDialog(false)
                .setLunarCalendar(false)
                .setTimeSelectChangeListener(new StartDateChangeListener(this))
                .build(false)
        );

        activity.getStartDatePicker().show();
    }
}
