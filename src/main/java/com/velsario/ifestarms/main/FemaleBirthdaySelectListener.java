/*
 * Receives the date chosen in the female picker and stores it on the activity as epoch
 * milliseconds. It shows the date in the birthday text view, formatted for the picker's lunar or
 * solar mode, then closes the picker.
 */
package com.velsario.ifestarms.main;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import ad.splash.render.CalendarUtils;

import java.util.Date;

public class FemaleBirthdaySelectListener implements OnTimeSelectListener {

    public final FemaleBirthdayClickListener clickListener;

    public FemaleBirthdaySelectListener(FemaleBirthdayClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        CCYfcsActivity.setFemaleBirthday(clickListener.activity, date.getTime());
        clickListener.birthdayView.setText(CalendarUtils.formatDate(CCYfcsActivity.getFemaleBirthday(clickListener.activity).longValue(), CCYfcsActivity.getFemalePicker(clickListener.activity).isLunarCalendar()));
        CCYfcsActivity.getFemalePicker(clickListener.activity).dismiss();
    }
}
