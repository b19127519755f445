package com.drarorix.business.novel.widget;

import android.view.View;

public class AttachStateListener implements View.OnAttachStateChangeListener {
    public final View view;

    public AttachStateListener(View view) {
        this.view = view;
    }

    // Once attached, reports window focus to the view on its next message loop pass.
    @Override
    public void onViewAttachedToWindow(View attachedView) {
        this.view.post(new WindowFocusRunnable(this));
    }

    /**
     * Detach is ignored, so every reattach posts another focus report.
     */
    @Override
    public void onViewDetachedFromWindow(View detachedView) {
    }

}
