/*
 * Collects the user's name, birth date and birth hour for the fortune feature, and stores each
 * value in MmkvHelper default storage. onViewInitialized first loads the saved values into the
 * views, then sets up the click handlers. The birthday row and the hour row each build a new wheel
 * picker, and its selection is written at once to storage and to the matching field. The confirm
 * button saves the name, clears the stored fortune keys and asks HoroscopeManager for data for
 * `bitrhday`. The pickers are exposed through the ITimePick getters and stay null until their row
 * is first tapped.
 */
package com.velsario.ifestarms.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.edit.interfaces.ITimePick;

import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.ActivityUtils;
import shared.lib.base.common.core.util.ClockPickerLayoutListener;
import ad.splash.render.DateUtils;
import ad.splash.render.HoroscopeManager;
import ad.splash.render.LunarCalendar;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.StatusBarUtils;
import ad.splash.render.ToastUtils;
import shared.lib.base.common.core.util.LunarPickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class FortuneSettingActivity extends BaseActivity implements ITimePick {

    private TimePickerView datePicker;
    /**
     * Chosen birth date in epoch milliseconds, with -1 meaning none; loaded from
     * "user_birthday_day" and passed to HoroscopeManager on confirm.
     */
    private long bitrhday = -1L;
    /**
     * Chosen birth hour of day, from 0 to 23, or -1 when unset; used to preset the hour wheel.
     */
    private int bithour = -1;
    private TimePickerView clockPicker;


    @Override
    public int provideContentView() {
        return R.layout.cc_activity_fortune_setting;
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.fitStatusBar(findViewById(R.id.status_bar));
        final EditText et_name = findViewById(R.id.et_name);
        final String name = MmkvHelper.getStringFromDefaultOr("user_name", "");
        et_name.setText(name);
        et_name.setSelection(name.length());
        final TextView tv_birthday_day = findViewById(R.id.tv_birthday_day);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The stored flag "user_birthday_is_lunar" decides whether the saved millis are shown as a
        // LunarCalendar string or as a formatted Gregorian date.
        long birthdayDay = MmkvHelper.getLongFromDefaultOr("user_birthday_day", -1L);
        if (birthdayDay != -1L) {
            bitrhday = birthdayDay;
            if (MmkvHelper.getBooleanFromDefaultOr("user_birthday_is_lunar", false)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(birthdayDay);
                tv_birthday_day.setText(new LunarCalendar(calendar).toString());
            } else {
                tv_birthday_day.setText(DateUtils.formatChineseFullDate(birthdayDay));
            }
        }
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_name.getText().toString();
                // Validation stops at the first empty field and shows a toast. The birthday is
                // checked through the label text, which is only filled when a date was loaded or
                // picked. The birth hour is not required.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(tv_birthday_day.getText().toString())) {
                    ToastUtils.show("请输入出生日期");
                    return;
                }
                MmkvHelper.putStringToDefault("user_name", newName);
                // Sets the stored fortune date to -1 and clears the cached fortune data before
                // requesting horoscope data for `bitrhday`.
                MmkvHelper.putLongToDefault("fortune_date", -1L);
                MmkvHelper.putStringToDefault("fortune_data_new", "");
                HoroscopeManager.INSTANCE.getHoroscopeData(bitrhday);
                finish();
            }
        });
        findViewById(R.id.rl_birthday_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so it does not cover the wheel picker that opens below.
                ActivityUtils.hideSoftInput(FortuneSettingActivity.this);
                Calendar selectedDate = Calendar.getInstance();
                // The picker opens on the saved birthday, or on today when none is set.
                selectedDate.setTimeInMillis(bitrhday > -1 ? bitrhday : System.currentTimeMillis());

                Calendar startDate = Calendar.getInstance();
                // The range runs from 1 January 1900 to the current moment; Calendar months are
                // zero-based, so 0 is January.
                startDate.set(1900, 0, 1);

                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(System.currentTimeMillis());

                // The type array turns on only the year, month and day wheels, following the
                // picker library's year, month, day, hour, minute, second order. The lunar mode
                // the picker starts in is read from the stored flag.
                datePicker = (new LunarPickerBuilder(FortuneSettingActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Comparing the start of each day accepts any time today and rejects
                        // tomorrow or later with a toast. Returning early skips dismiss, so the
                        // picker stays open for another choice.
                        if (DateUtils.getDayStartMillis(date.getTime()) > DateUtils.getTodayStartMillis()) {
                            ToastUtils.show("出生日期不能大于今天");
                            return;
                        }
                        bitrhday = date.getTime();
                        MmkvHelper.putLongToDefault("user_birthday_day", date.getTime());
                        // The lunar mode at the moment of selection is saved. Both the label
                        // format and the picker's starting mode the next time it opens follow it.
                        MmkvHelper.putBooleanToDefault("user_birthday_is_lunar", datePicker.isLunarCalendar());
                        if (datePicker.isLunarCalendar()) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date.getTime());
                            tv_birthday_day.setText(new LunarCalendar(calendar).toString());
                        } else {
                            tv_birthday_day.setText(DateUtils.formatChineseFullDate(date.getTime()));
                        }
                        datePicker.dismiss();
                    }
                })).setDate(selectedDate).setRangeDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(FortuneSettingActivity.this)).setType(new boolean[]{true, true, true, false, false, false}).setCyclic(false).setDividerColor(ResourceUtils.getColor(R.color.cc_line_color)).setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color)).setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999)).setLineSpacingMultiplier(2.8f).setBgColor(-1).setItemVisibleCount(5).setContentTextSize(16).setAlphaGradient(true).setCenterLabel(false).setDividerType(WheelView.DividerType.FILL).setDialog(false).setLunarCalendar(MmkvHelper.getBooleanFromDefaultOr("user_birthday_is_lunar", false)).build(false);
                datePicker.show();
            }
        });
        final TextView tv_birthday_time = findViewById(R.id.tv_birthday_time);
        // Stored hour, or -1 if none was ever chosen; for example 14 is shown as "14时".
        int birthday_time = MmkvHelper.getIntFromDefaultOr("user_birthday_time", -1);
        if (birthday_time > -1) {
            bithour = birthday_time;
            tv_birthday_time.setText(birthday_time + "时");
        }
        findViewById(R.id.rl_birthday_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                // Without a saved hour, the wheel opens at the current hour.
                if (bithour > -1) {
                    selectedDate.set(Calendar.HOUR_OF_DAY, bithour);
                }
                // Only the hour wheel, the fourth flag, is turned on. Each tap builds a new picker
                // that replaces the previous `clockPicker`.
                clockPicker = (new LunarPickerBuilder(FortuneSettingActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(date.getTime());
                        // Only the hour of day is kept, and the picked date and minutes are
                        // dropped. For example, choosing 9 stores 9 under "user_birthday_time" and
                        // shows "9时".
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        bithour = hour;
                        MmkvHelper.putIntToDefault("user_birthday_time", hour);
                        tv_birthday_time.setText(hour + "时");
                        clockPicker.dismiss();
                    }
                })).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_lunar, new ClockPickerLayoutListener(FortuneSettingActivity.this)).setType(new boolean[]{false, false, false, true, false, false}).setCyclic(false).setDividerColor(ResourceUtils.getColor(R.color.cc_line_color)).setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color)).setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999)).setLineSpacingMultiplier(2.8f).setBgColor(-1).setItemVisibleCount(5).setContentTextSize(16).setAlphaGradient(true).setCenterLabel(false).setDividerType(WheelView.DividerType.FILL).setDialog(false).build(true);
                clockPicker.show();
            }
        });
    }

    @Override
    public TimePickerView getClockTimePicker() {
        // Returns the most recently built hour picker, or null before the hour row has been
        // tapped.
        return clockPicker;
    }

    @Override
    public TimePickerView getDatePicker() {
        // Returns the most recently built date picker, or null before the birthday row has been
        // tapped.
        return datePicker;
    }

    @Override
    public void clearClock() {

    }

    @Override
    public void performDataRequest() {
    }
}
