/*
 * Lets the user edit cycle settings: cycle length, period length, the last period's start date,
 * whether to show on the home screen and which reminder offsets to use. Stored values are read
 * from the default MMKV store into fields when the view is set up. Separate listener classes build
 * pickers that edit those fields through package-private accessors. Nothing is written back until
 * Save is pressed. Saving then regenerates data off the main thread, posts CCPhyGenerateEvent and
 * closes the screen, first opening CCPhysiologyActivity if nothing had been saved before.
 */
package com.velsario.ifestarms.physiology;

import android.content.Intent;
import android.icu.util.ChineseCalendar;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.dialog.CCCalendarPermissionDialog;
import com.velsario.ifestarms.event.CCPhyGenerateEvent;
import com.velsario.ifestarms.main.interfaces.CCIConfirmListener;
import com.velsario.ifestarms.main.widget.SwitchButton;

import ad.splash.render.AppConfig;
import ad.splash.render.BusManager;
import ad.splash.render.CalendarWeekHelper;
import ad.splash.render.ListUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.JsonStore;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import shared.lib.base.common.core.util.PermissionCallback;
import shared.lib.base.common.core.util.PermissionConstants;
import ad.splash.render.PermissionUtil;
import shared.lib.base.common.core.util.PermissionRequester;
import ad.splash.render.PhysiologyUtils;
import ad.splash.render.ScheduleTextBuilder;
import ad.splash.render.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CCPhySettingActivity extends BaseActivity {

    /**
     * Built by PeriodClickListener on the first tap and kept, so later taps reopen the same picker
     * with its last wheel position.
     */
    private OptionsPickerView<Integer> periodPicker;
    /**
     * Cycle length in days; 28 when nothing is stored. Only Save writes it back.
     */
    private int periodDays;

    /**
     * The four reminder choices. Their selected state maps to reminder values 0 to 3 in
     * collectRemindDays and applyRemindDays.
     */
    private TextView remindText0;
    private TextView remindText1;
    private TextView remindText2;
    private TextView remindText3;
    /**
     * Whether settings already existed when the screen opened. It is read once, so that after
     * saving a first-time user is sent on to CCPhysiologyActivity instead of just returning.
     */
    private boolean hasSavedSettings;

    @Override
    public int provideContentView() {
        return R.layout.cc_physiology_setting_activity;
    }

    @Override
    public void onViewInitialized() {
        hasSavedSettings = MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.hasSetPhysiology,false);
        TextView tvZqts = findViewById(R.id.tv_zqts);
        // Each stored value falls back to a default, so a first visit shows a 28-day cycle, a
        // 7-day period and the current time as the start date.
        periodDays = MmkvHelper.getIntFromDefaultOr("phy_period_day",28);
        tvZqts.setText(String.valueOf(periodDays));
        TextView tvJqts = findViewById(R.id.tv_jqts);
        durationDays = MmkvHelper.getIntFromDefaultOr("phy_yj_cx_day",7);
        tvJqts.setText(String.valueOf(durationDays));
        TextView tvStartDay = findViewById(R.id.tv_start_day);
        startDate = MmkvHelper.getLongFromDefaultOr("phy_yj_start_day", System.currentTimeMillis());
        tvStartDay.setText(DateUtils.formatChineseFullDate(startDate));

        // Each row listener gets this activity and the row's label, so a confirmed pick can update
        // both the field and the visible number.
        findViewById(R.id.ll_zqts).setOnClickListener(new PeriodClickListener(this,tvZqts));

        findViewById(R.id.ll_jqts).setOnClickListener(new DurationClickListener(this,tvJqts));

        findViewById(R.id.ll_yj_start).setOnClickListener(new StartDateClickListener(this,tvStartDay));

        //switch
        SwitchButton switchHomeShow = findViewById(R.id.switch_home_show);
        // The switch only updates the field; the value is persisted on Save.
        showOnHome = MmkvHelper.getBooleanFromDefaultOr("phy_show_home",false);
        switchHomeShow.setChecked(showOnHome);
        switchHomeShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showOnHome = isChecked;
            }
        });

        //remind days
        remindText0 = findViewById(R.id.tv_remind0);
        remindText1 = findViewById(R.id.tv_remind1);
        remindText2 = findViewById(R.id.tv_remind2);
        remindText3 = findViewById(R.id.tv_remind3);
        SwitchButton switchRemind = findViewById(R.id.switch_remind);
        LinearLayout linearRemindDays = findViewById(R.id.ll_remind);
        // Reminder choices are stored as a JSON list of integers, and the switch starts on only
        // when that list has entries.
        remindDays = JsonStore.parseList(MmkvHelper.getStringFromDefaultOr("phy_remind_data",""),Integer.class);
        boolean showRemindDays = ListUtils.isNotEmpty(remindDays);
        // This setChecked runs before the change listener is attached below, so it neither clears
        // nor re-collects remindDays.
        switchRemind.setChecked(showRemindDays);
        linearRemindDays.setVisibility(showRemindDays ? View.VISIBLE : View.GONE);
        // Marks the stored reminder values on the four text views, which must already be found.
        applyRemindDays();
        findViewById(R.id.rl_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row drives the switch. Turning off needs nothing, but turning on
                // needs both calendar permissions. When they are missing, an explanation dialog is
                // shown first and the system request is made only after the user confirms.
                boolean checked = switchRemind.isChecked();
                if(checked){
                    switchRemind.setChecked(false);
                }else {
                    boolean permission = PermissionUtil.checkPermissions(CCPhySettingActivity.this, "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
                    if(permission){
                        switchRemind.setChecked(true);
                    }else {
                        CCCalendarPermissionDialog calendarPermissionDialog = new CCCalendarPermissionDialog(CCPhySettingActivity.this);
                        calendarPermissionDialog.setConfirmListener(new CCIConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PermissionRequester.of(CCPhySettingActivity.this, PermissionConstants.Group.ReadWriterCalendarPermission)
                                        .request(new PermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions) {
                                                switchRemind.setChecked(true);
                                            }

                                            @Override
                                            public void onDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                                                // On denial the switch stays off, so no reminder
                                                // days are collected.
                                                ToastUtils.show("无日历权限，无法添加提醒");
                                            }
                                        });
                            }
                        });
                        calendarPermissionDialog.show();
                    }
                }

            }
        });
        // Turning off discards the list, so Save stores an empty string. Turning on rebuilds the
        // list from whichever text views are still selected, so earlier picks survive a toggle.
        switchRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                linearRemindDays.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if(!isChecked){
                    remindDays = null;
                }else {
                    collectRemindDays();
                }
            }
        });
        // Each reminder choice flips its own selected state and rebuilds the whole list rather
        // than adding or removing a single entry.
        remindText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindText0.setSelected(!remindText0.isSelected());
                collectRemindDays();
            }
        });

        remindText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindText1.setSelected(!remindText1.isSelected());
                collectRemindDays();
            }
        });
        remindText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindText2.setSelected(!remindText2.isSelected());
                collectRemindDays();
            }
        });
        remindText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindText3.setSelected(!remindText3.isSelected());
                collectRemindDays();
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every setting is persisted before generation starts, so the stored values change
                // even if generation then fails.
                MmkvHelper.putBooleanToDefault(AppConfig.Cache.hasSetPhysiology,true);
                MmkvHelper.putIntToDefault("phy_period_day",periodDays);
                MmkvHelper.putIntToDefault("phy_yj_cx_day",durationDays);
                MmkvHelper.putLongToDefault("phy_yj_start_day",startDate);
                MmkvHelper.putBooleanToDefault("phy_show_home",showOnHome);
                // An empty reminder list is stored as an empty string, the same default that
                // onViewInitialized reads when nothing was saved.
                if(ListUtils.isNotEmpty(remindDays)){
                    MmkvHelper.putStringToDefault("phy_remind_data",JsonStore.toJson(remindDays));
                }else {
                    MmkvHelper.putStringToDefault("phy_remind_data","");
                }
                showLoadingDialog("");
                // PhysiologyUtils.generateData(3) runs on an io thread. Its single emitted value
                // only signals that it finished, and the result is handled on the main thread.
                Flowable.create(new FlowableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                        PhysiologyUtils.generateData(3);
                        emitter.onNext(0);
                    }
                }, BackpressureStrategy.DROP)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Listeners of CCPhyGenerateEvent learn that new data exists
                                // before this screen closes.
                                BusManager.getInstance().post(new CCPhyGenerateEvent());
                                dismissLoadingDialog();
                                // hasSavedSettings still holds the value read when the view was
                                // set up, not the flag just written above, so only a first save
                                // opens CCPhysiologyActivity.
                                if(!hasSavedSettings){
                                    startActivity(new Intent(CCPhySettingActivity.this, CCPhysiologyActivity.class));
                                }
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the loading dialog closes and the screen stays open,
                                // so the user can press Save again.
                                dismissLoadingDialog();
                                ToastUtils.show("保存失败，请重试");
                            }
                        });


            }
        });
    }


    @Override
    public void performDataRequest() {

    }

    private boolean showOnHome;
    private List<Integer> remindDays;
    /**
     * Rebuilds remindDays from scratch in the fixed order 0 to 3. For example, with the second and
     * fourth choices selected it becomes [1, 3]; with none selected it is an empty list.
     */
    private void collectRemindDays(){
        remindDays = new ArrayList<>();
        if(remindText0.isSelected()){
            remindDays.add(0);
        }
        if(remindText1.isSelected()){
            remindDays.add(1);
        }
        if(remindText2.isSelected()){
            remindDays.add(2);
        }
        if(remindText3.isSelected()){
            remindDays.add(3);
        }
    }

    /**
     * Inverse of collectRemindDays: clears all four selections, then selects the view for each
     * listed value. Values outside 0 to 3 are ignored.
     */
    private void applyRemindDays(){
        remindText0.setSelected(false);
        remindText1.setSelected(false);
        remindText2.setSelected(false);
        remindText3.setSelected(false);
        if(ListUtils.isNotEmpty(remindDays)){
            for (Integer integer : remindDays) {
                if(integer == 0){
                    remindText0.setSelected(true);
                }else if(integer == 1){
                    remindText1.setSelected(true);
                }else if(integer == 2){
                    remindText2.setSelected(true);
                }else if(integer == 3){
                    remindText3.setSelected(true);
                }
            }
        }
    }

    /**
     * Period-length picker, built by DurationClickListener on first use.
     */
    private OptionsPickerView<String> durationPicker;
    /**
     * Period length in days; 7 when nothing is stored.
     */
    private int durationDays;
    /**
     * Built by StartDateClickListener. Its header text is kept current through refreshDateText.
     */
    private TimePickerView startDatePicker;
    /**
     * Start of the last period as epoch milliseconds; defaults to the current time.
     */
    private long startDate;

    /**
     * Writes a header line for a date: on API 24 and up a year taken from ChineseCalendar, then
     * the lunar date, the week of the year in brackets and the weekday text. Older devices get no
     * year prefix.
     */
    private void updateDateLabel(long timeMill,TextView tvDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMill);

        String text = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            ChineseCalendar chineseCalendar = new ChineseCalendar(calendar.getTime());
            int year = chineseCalendar.get(ChineseCalendar.EXTENDED_YEAR);
            // the extended Chinese year minus 2637 gives the year in Gregorian numbering
            text = (year - 2637) + "年";
        }

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed on
        // unchanged.
        text += LunarUtils.formatLunarDate(timeMill) + " [" + CalendarWeekHelper.getWeekOfYear(timeMill) + "周] " + ScheduleTextBuilder.getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK));

        tvDate.setText(text);
    }

    /**
     * These package-private accessors let the picker listener classes in this package read and
     * replace the picker instances and the edited values.
     */
    OptionsPickerView<Integer> getPeriodPicker() {
        return periodPicker;
    }

    void setPeriodPicker(OptionsPickerView<Integer> periodPicker) {
        this.periodPicker = periodPicker;
    }

    int getPeriodDays() {
        return periodDays;
    }

    void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    OptionsPickerView<String> getDurationPicker() {
        return durationPicker;
    }

    void setDurationPicker(OptionsPickerView<String> durationPicker) {
        this.durationPicker = durationPicker;
    }

    int getDurationDays() {
        return durationDays;
    }

    void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    TimePickerView getStartDatePicker() {
        return startDatePicker;
    }

    void setStartDatePicker(TimePickerView startDatePicker) {
        this.startDatePicker = startDatePicker;
    }

    long getStartDate() {
        return startDate;
    }

    void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    /**
     * Gives the start-date picker's listeners access to the private updateDateLabel.
     */
    void refreshDateText(long timeMill, TextView tvDate) {
        updateDateLabel(timeMill, tvDate);
    }

}
