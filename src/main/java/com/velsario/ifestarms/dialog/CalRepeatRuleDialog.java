/*
 * Lets the user edit a RepeatRule through five frequency options and, for weekly repeats, seven
 * weekday toggles. Every click changes the same repeatRule object in place, and that object is the
 * caller's instance when one was passed in. As a result, the caller sees the edits even if the
 * dialog is cancelled. Confirm hands the rule to OnRepeatListener.onRepeat only when isRepeatSet()
 * accepts it; the cancel button, a back press or an outside touch lead to onCancel.
 * updateFrequency keeps the weekday row's visibility and the rule's count in step with the
 * frequency code.
 */
package com.velsario.ifestarms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.model.RepeatRule;
import com.velsario.ifestarms.widget.FontTextView;

import ad.splash.render.ToastUtils;

public class CalRepeatRuleDialog extends Dialog {
    private Context context;
    private View weeklyLayout;
    private FontTextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView;
    private TextView noRepeatView, dayRepeatView, weekRepeatView, monthRepeatView, yearRepeatView;
    private TextView confirmView;
    private OnRepeatListener repeatListener;
    /**
     * Never null after construction: either the caller's rule or a fresh RepeatRule.
     */
    private RepeatRule repeatRule;
    /**
     * Kept only so onCreate can copy it into the rule.
     */
    private long yearlyDate = 0;


    public CalRepeatRuleDialog(Context context, RepeatRule repeatRule, long yearlyDate) {
        super(context, R.style.appCustomDialog);
        this.context = context;
        this.yearlyDate = yearlyDate;
        this.repeatRule = repeatRule != null ? repeatRule : new RepeatRule();
    }

    public void setOnRepeatListener(OnRepeatListener repeatListener) {
        this.repeatListener = repeatListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_dialog_repeat);

        setCanceledOnTouchOutside(true);
        weeklyLayout = findViewById(R.id.layout_weekly);
        mondayView = findViewById(R.id.weekly_mo);
        tuesdayView = findViewById(R.id.weekly_tu);
        wednesdayView = findViewById(R.id.weekly_we);
        thursdayView = findViewById(R.id.weekly_th);
        fridayView = findViewById(R.id.weekly_fr);
        saturdayView = findViewById(R.id.weekly_sa);
        sundayView = findViewById(R.id.weekly_su);
        confirmView = findViewById(R.id.sure_select);

        noRepeatView = findViewById(R.id.tv_no_repeat);
        dayRepeatView = findViewById(R.id.tv_repeat_day);
        weekRepeatView = findViewById(R.id.tv_repeat_week);
        monthRepeatView = findViewById(R.id.tv_repeat_month);
        yearRepeatView = findViewById(R.id.tv_repeat_year);

        // This call comes after every view lookup because it may touch weeklyLayout and the
        // weekday buttons. It also resets count to match the incoming frequency; for example, a
        // rule arriving with freq 5 gets count 1.
        updateFrequency();

        mondayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each weekday button flips its own flag, then all seven buttons are restyled from
                // the rule.
                repeatRule.setWeekly_mo(!repeatRule.isWeekly_mo());
                updateWeeklyButtons();
            }
        });

        tuesdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_tu(!repeatRule.isWeekly_tu());
                updateWeeklyButtons();
            }
        });

        wednesdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_we(!repeatRule.isWeekly_we());
                updateWeeklyButtons();

            }
        });

        thursdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_th(!repeatRule.isWeekly_th());
                updateWeeklyButtons();
            }
        });

        fridayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_fr(!repeatRule.isWeekly_fr());
                updateWeeklyButtons();
            }
        });

        saturdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_sa(!repeatRule.isWeekly_sa());
                updateWeeklyButtons();

            }
        });

        sundayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatRule.setWeekly_su(!repeatRule.isWeekly_su());
                updateWeeklyButtons();
            }
        });

        // The constructor's yearlyDate is written into the rule every time onCreate runs, whatever
        // frequency is chosen.
        repeatRule.setYearly_date(yearlyDate);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the rule is not complete, a toast is shown, the dialog stays open and the
                // listener is not called.
                if (!repeatRule.isRepeatSet()) {
                    ToastUtils.show(R.string.warn_plz_set_repeat_rule);
                    return;
                }
                if (repeatListener != null) {
                    repeatListener.onRepeat(repeatRule);
                }
                // dismiss, not cancel, so a confirmed choice does not also trigger the
                // OnCancelListener below.
                dismiss();
            }
        });

        // The cancel button, a back press or an outside touch, which is enabled above, reaches
        // onCancel.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (repeatListener != null) {
                    repeatListener.onCancel();
                }
            }
        });

        noRepeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each frequency option marks exactly one of the five views as selected, stores
                // its code in the rule and re-runs updateFrequency.
                noRepeatView.setSelected(true);
                dayRepeatView.setSelected(false);
                weekRepeatView.setSelected(false);
                monthRepeatView.setSelected(false);
                yearRepeatView.setSelected(false);
                // The frequency codes used here are 5 for no repeat, 0 for daily, 1 for weekly, 2
                // for monthly and 3 for yearly.
                repeatRule.setFreq(5);
                updateFrequency();
            }
        });

        dayRepeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRepeatView.setSelected(false);
                dayRepeatView.setSelected(true);
                weekRepeatView.setSelected(false);
                monthRepeatView.setSelected(false);
                yearRepeatView.setSelected(false);
                repeatRule.setFreq(0);
                updateFrequency();
            }
        });

        weekRepeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRepeatView.setSelected(false);
                dayRepeatView.setSelected(false);
                weekRepeatView.setSelected(true);
                monthRepeatView.setSelected(false);
                yearRepeatView.setSelected(false);
                repeatRule.setFreq(1);
                updateFrequency();
            }
        });

        monthRepeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRepeatView.setSelected(false);
                dayRepeatView.setSelected(false);
                weekRepeatView.setSelected(false);
                monthRepeatView.setSelected(true);
                yearRepeatView.setSelected(false);
                repeatRule.setFreq(2);
                updateFrequency();
            }
        });

        yearRepeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRepeatView.setSelected(false);
                dayRepeatView.setSelected(false);
                weekRepeatView.setSelected(false);
                monthRepeatView.setSelected(false);
                yearRepeatView.setSelected(true);
                repeatRule.setFreq(3);
                updateFrequency();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();

        // Width and height are applied after super.show, and the decor padding is cleared, so the
        // dialog spans the full screen width without the default inset.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }

    /**
     * Maps the frequency code to UI state and count. Code 1 shows the weekday row and restyles it;
     * codes 0 to 4 set count 30; code 5 hides the row and sets count 1. Any other code changes
     * nothing. For example, tapping weekly gives freq 1, a visible row and count 30; tapping no
     * repeat afterwards gives freq 5, a hidden row and count 1. The weekday flags are kept after
     * the switch.
     */
    private void updateFrequency() {
        if (repeatRule.getFreq() == 0) {  //每天
            weeklyLayout.setVisibility(View.GONE);
            repeatRule.setCount(30);
        } else if (repeatRule.getFreq() == 1) { //每周
            weeklyLayout.setVisibility(View.VISIBLE);
            repeatRule.setCount(30);
            updateWeeklyButtons();
        } else if (repeatRule.getFreq() == 2) {  //每月
            weeklyLayout.setVisibility(View.GONE);
            repeatRule.setCount(30);
        } else if (repeatRule.getFreq() == 3) {  //每年
            weeklyLayout.setVisibility(View.GONE);
            repeatRule.setCount(30);
        } else if (repeatRule.getFreq() == 4) {
            weeklyLayout.setVisibility(View.GONE);
            repeatRule.setCount(30);
        } else if (repeatRule.getFreq() == 5) {  //不重复
            weeklyLayout.setVisibility(View.GONE);
            repeatRule.setCount(1);
        }
    }

    private void updateWeeklyButtons() {
        styleDayButton(repeatRule.isWeekly_mo(), mondayView);
        styleDayButton(repeatRule.isWeekly_tu(), tuesdayView);
        styleDayButton(repeatRule.isWeekly_we(), wednesdayView);
        styleDayButton(repeatRule.isWeekly_th(), thursdayView);
        styleDayButton(repeatRule.isWeekly_fr(), fridayView);
        styleDayButton(repeatRule.isWeekly_sa(), saturdayView);
        styleDayButton(repeatRule.isWeekly_su(), sundayView);
    }

    /**
     * Unselected days get the normal circle background with black text, and selected days get the
     * select circle with white text.
     */
    private void styleDayButton(boolean isSelect, FontTextView button) {
        if (!isSelect) {
            button.setBackgroundResource(R.drawable.cc_shape_repeat_dialog_cir_normal);
            button.setTextColor(Color.BLACK);
        } else {
            button.setBackgroundResource(R.drawable.cc_shape_repeat_dialog_cir_select);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * onRepeat receives the same RepeatRule instance the dialog edited, not a copy.
     */
    public interface OnRepeatListener {
        void onCancel();

        void onRepeat(RepeatRule repeatRule);
    }
}
