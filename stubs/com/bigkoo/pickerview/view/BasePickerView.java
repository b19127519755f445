// Stand-in: a small working replacement for the PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.contrarywind.view.WheelView;

import ad.splash.render.PickerConfig;

/**
 * Holds the picker's layout (config.layoutId) and shows it as a dialog or, by default, at the
 * bottom of the activity's content view (or config.decorView) over a dimmed backdrop that closes
 * it when tapped if config.cancelable.
 */
public class BasePickerView {

    protected final Context context;
    protected final PickerConfig config;
    protected final FrameLayout contentContainer;
    private final FrameLayout rootView;
    private Dialog dialog;

    protected BasePickerView(PickerConfig config) {
        this.config = config;
        this.context = config.context;
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView = new FrameLayout(context);
        if (config.isDialogMode) {
            dialog = new Dialog(context);
            dialog.setCancelable(config.cancelable);
            dialog.setContentView(contentContainer);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BasePickerView.this.config.cancelable) {
                        dismiss();
                    }
                }
            });
        }
    }

    /** Inflates the layout into the picker and hands it to the custom listener. */
    protected View inflateLayout(boolean lunarCalendar) {
        View view = LayoutInflater.from(context).inflate(config.layoutId, contentContainer, false);
        contentContainer.addView(view);
        view.setBackgroundColor(config.contentBackgroundColor);
        if (config.customListener != null) {
            config.customListener.customLayout(view, lunarCalendar);
        }
        return view;
    }

    /** A wheel styled from the config. */
    protected WheelView newWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(config.cyclicEnabled);
        wheel.setTextSize(config.contentTextSize);
        wheel.setTextColorCenter(config.centerTextColor);
        wheel.setTextColorOut(config.outerTextColor);
        wheel.setDividerColor(config.dividerColor);
        wheel.setDividerType(config.dividerType);
        wheel.setLineSpacingMultiplier(config.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(config.visibleItemCount);
        wheel.setAlphaGradient(config.isAlphaGradient);
        wheel.isCenterLabel(config.isCenterLabel);
        wheel.setGravity(config.contentGravity);
        return wheel;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (!isShowing()) {
            ViewGroup decor = config.decorView != null ? config.decorView
                    : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * This stub adds and removes the view at once, while the PickerView library slides the content
     * in and out with an animation in non-dialog mode and only finishes dismissing when that
     * animation ends.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
