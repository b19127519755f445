/*
 * Shows a card for the current DaySelection time slot: its name and range, the yi and ji lists
 * that MeridianLookup returns for it, and a ring whose progress counts minutes since the start of
 * today. refreshAll rebuilds all of it and runs from the constructor, when the view becomes
 * visible and when its window gains focus. While the view is attached, a minute-tick receiver
 * registered on the application context advances the ring on every tick. It calls refreshAll only
 * when the slot has changed. Tapping the detail text opens CCSlysActivity.
 */
package com.velsario.ifestarms.main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCSlysActivity;
import com.velsario.ifestarms.widget.CircleProgressView;

import ad.splash.render.DateUtils;
import ad.splash.render.DensityUtils;
import ad.splash.render.DaySelection;
import ad.splash.render.MeridianInfo;
import ad.splash.render.MeridianLookup;
import ad.splash.render.ResourceUtils;

public class CCWnlHealthView extends FrameLayout {
    private LinearLayout yiLayout;
    private LinearLayout jiLayout;
    private TextView timeText;
    private CircleProgressView progressView;

    /**
     * Stores the slot shown by the last refreshAll. The tick receiver compares against it to
     * decide whether a full rebuild is needed.
     */
    private String currentShichen;

    public CCWnlHealthView(@NonNull Context context) {
        this(context, null);
    }

    public CCWnlHealthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCWnlHealthView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_wnl_health_view, null);
        addView(rootView);
        timeText = rootView.findViewById(R.id.tv_sc);
        progressView = rootView.findViewById(R.id.cpv_slys);
        yiLayout = rootView.findViewById(R.id.ll_yi);
        jiLayout = rootView.findViewById(R.id.ll_ji);

        rootView.findViewById(R.id.tv_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CCApp.instance, CCSlysActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CCApp.instance.startActivity(intent);
            }
        });
        refreshAll();
    }

    /**
     * Appends one inflated item per string, with a 5dp spacer before every item after the first.
     * Three strings therefore add 5 children, and an empty array adds none. The method never
     * clears the layout, so callers that refresh must call removeAllViews first, as refreshAll
     * does. isYi picks the indicator colour, and a null colorInt keeps the item layout's text
     * colour.
     */
    public static void addYiJiItems(LinearLayout linearLayout, String[] content, boolean isYi, @ColorInt Integer colorInt) {
        int len = content.length;
        for (int i = 0; i < len; i++) {
            if (i != 0) {
                View spaceView = new View(CCApp.instance);
                spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5f)));
                linearLayout.addView(spaceView);
            }
            View content_view = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_slys_yiji_item, null);
            View c_view = content_view.findViewById(R.id.view_indicator);
            TextView tv_content = content_view.findViewById(R.id.tv_content);
            int resid = isYi ? R.color.cc_color_calendar_solar_term : R.color.cc_main_color;
            c_view.setBackgroundColor(ResourceUtils.getColor(resid));
            tv_content.setText(content[i]);
            if (colorInt != null) {
                tv_content.setTextColor(colorInt.intValue());
            }
            linearLayout.addView(content_view);
        }
    }

    private void updateProgress() {
        // minutes elapsed since the start of today
        long todayStart = DateUtils.getTodayStartMillis();
        // The elapsed time is counted in whole minutes plus one. At 10:30:20, for example, 630
        // elapsed minutes give 631. A count that reaches the ring's max wraps to 0.
        int min = (int) ((System.currentTimeMillis() - todayStart) / DateUtils.MILLIS_PER_MINUTE + 1);
        if (min >= progressView.getMax()) {
            min = 0;
        }
        progressView.setProgress(min);
    }

    private void refreshAll() {
        updateProgress();
        currentShichen = DaySelection.getCurrentSlot();
        timeText.setText(currentShichen + "时 " + DaySelection.getSlotRange(currentShichen));
        MeridianInfo pair = MeridianLookup.getMeridian(currentShichen);
        // Both lists are cleared before they are filled. Without this, repeated refreshes from
        // focus, visibility or ticks would stack duplicate rows.
        yiLayout.removeAllViews();
        jiLayout.removeAllViews();
        addYiJiItems(yiLayout, pair.yiList, true, null);
        addYiJiItems(jiLayout, pair.jiArray, false, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_TIME_TICK);
        CCApp.instance.registerReceiver(timeTickReceiver, intent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws when the receiver is not registered, for example after a
        // detach without a matching attach. The catch swallows that exception.
        try {
            CCApp.instance.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_TIME_TICK arrives once a minute while the receiver is registered. Every tick moves
     * the ring, but the lists are rebuilt only when the slot name differs from currentShichen.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateProgress();
            String shichen = DaySelection.getCurrentSlot();
            if (!shichen.equals(currentShichen)) {
                refreshAll();
            }
        }
    };

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any exception from refreshAll is swallowed here. The visible content then stays as it
        // was before the call.
        if (visibility == VISIBLE) {
            try {
                refreshAll();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus refreshes the card, so its content catches up after ticks missed
        // while the view was detached.
        if (hasWindowFocus) {
            refreshAll();
        }
    }
}
