/*
 * Checks that SRProgressBar sizes its first child to the progress share of its width and keeps
 * progress at no more than 100.
 */
package com.velsario.ifestarms.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SRProgressBarTest {
    /**
     * Exact measure and layout make the bar recompute the child width for this width.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 10);
    }

    @Test
    public void stripWidthFollowsTheClampedProgress() {
        SRProgressBar bar = new SRProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(25);
        layout(bar, 400);
        // 25 of 400 pixels is 400 × 25 / 100 = 100.
        assertEquals(100, bar.getChildAt(0).getLayoutParams().width);

        bar.setProgress(150);
        // 150 is clamped to 100, so after the next layout the strip takes all 400 pixels.
        assertEquals(100f, bar.getProgress(), 0f);
        layout(bar, 400);
        assertEquals(400, bar.getChildAt(0).getLayoutParams().width);
    }
}
