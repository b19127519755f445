/*
 * Receives the date chosen in the male picker and saves it on the activity as epoch milliseconds.
 * It writes the date into the birthday text view, formatted for the picker's lunar or solar mode,
 * then dismisses the picker.
 */
package com.velsario.ifestarms.main;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import ad.splash.render.CalendarUtils;

import java.util.Date;

public class MaleBirthdaySelectListener implements OnTimeSelectListener {

    public final MaleBirthdayClickListener clickListener;

    public MaleBirthdaySelectListener(MaleBirthdayClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        CCYfcsActivity.setMaleBirthday(clickListener.activity, date.getTime());
        clickListener.birthdayView.setText(CalendarUtils.formatDate(CCYfcsActivity.getMaleBirthday(clickListener.activity).longValue(), CCYfcsActivity.getMalePicker(clickListener.activity).isLunarCalendar()));
        CCYfcsActivity.getMalePicker(clickListener.activity).dismiss();
    }
}
