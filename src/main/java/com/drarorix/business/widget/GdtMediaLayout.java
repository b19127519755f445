package com.drarorix.business.widget;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The media frame of a GDT download ad in the feed: 16:9, or 9:16 for a vertical ad.
 */
public class GdtMediaLayout extends FrameLayout {
    private boolean verAd;

    public GdtMediaLayout(Activity activity) {
        super(activity);
    }

    public void isVerAd(boolean verAd) {
        this.verAd = verAd;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = verAd ? width * 16 / 9 : width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
