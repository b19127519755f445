package com.drarorix.business.widget;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The media frame of a Baidu download ad in the feed.
 */
public class BdMediaLayout extends FrameLayout {
    public BdMediaLayout(Activity activity) {
        super(activity);
    }
}
