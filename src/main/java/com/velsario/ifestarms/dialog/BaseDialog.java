/*
 * Base class for the app's dialogs. A theme of 0 falls back to R.style.appCustomDialog. onCreate
 * inflates the subclass's getLayoutId() at 290 dp wide and content height. show and dismiss act
 * only while ActivityUtils.isActive(context) accepts the context, and they print exceptions
 * instead of throwing them.
 */
package com.velsario.ifestarms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsario.ifestarms.R;

import ad.splash.render.ActivityUtils;
import ad.splash.render.DensityUtils;

public abstract class BaseDialog extends Dialog {
    public Context baseContext;
    public Context context;

    public abstract int getLayoutId();

    public BaseDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.appCustomDialog : theme);
        this.context = context;
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        int width = DensityUtils.dpToPx(290.0F);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing requires both that the dialog is showing and that the context is still
            // active; otherwise the call is silently ignored.
            if (isShowing() && ActivityUtils.isActive(context)) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips inflation, so a subclass can call setContentView itself, as
        // CCShareDialog does.
        if (getLayoutId() != 0) {
            setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null), createLayoutParams());
        }
    }


    @Override
    public void show() {
        try {
            if (ActivityUtils.isActive(context)) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
