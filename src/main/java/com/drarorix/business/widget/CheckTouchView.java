package com.drarorix.business.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a template splash ad's view is shown in, filling its container.
 */
public class CheckTouchView extends FrameLayout {
    public CheckTouchView(Context context) {
        super(context);
    }
}
