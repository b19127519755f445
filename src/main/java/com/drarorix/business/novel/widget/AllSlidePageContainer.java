/*
 * Consumes every touch it gets, and clicks itself when the finger lifts well above the point where
 * it went down.
 */
package com.drarorix.business.novel.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layer under a feed ad that turns an upward slide into a click on the ad.
 */
public class AllSlidePageContainer extends FrameLayout {
    private float downY;

    public AllSlidePageContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only upward motion counts, because downY minus the up position must be positive;
                // with a touch slop of 8 px, the lift must exceed 24 px.
                if (downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
