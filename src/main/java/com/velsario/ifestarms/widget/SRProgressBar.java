/*
 * Horizontal progress bar made of one stretched image child whose width is set to progress/max of
 * the bar's width. setProgress clamps the value to 0..max and resizes at once when a width is
 * known. Before the first layout the width is 0, so onLayout applies the stored progress then and
 * on every later layout.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsario.ifestarms.R;

public class SRProgressBar extends RelativeLayout {
    private float progress = 0;
    private float max = 100;
    private ImageView progressView;

    private int width;

    public SRProgressBar(Context context) {
        super(context);
        initView();
    }

    public SRProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SRProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Limits to 0..max: with max 100, -5 becomes 0 and 130 becomes 100.
     */
    private float clamp(float v) {
        return Math.min(Math.max(v, 0), max);
    }

    private void initView() {
        progressView = new ImageView(getContext());
        // FIT_XY stretches the image to whatever width the child gets, so it shrinks and grows
        // rather than being cropped.
        progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        progressView.setImageResource(R.drawable.browser_progress);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(progressView, layoutParams);
    }

    private void updateWidth() {
        LayoutParams params = (LayoutParams) this.progressView.getLayoutParams();
        // Truncated to whole pixels: progress 25 of 100 on a 400px bar gives 100px.
        int progressWidth = (int) (progress / max * width);
        // Setting the params asks for another layout, so they are set only when the width changes.
        if (params.width != progressWidth) {
            params.width = progressWidth;
            this.progressView.setLayoutParams(params);
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout is where the bar's real width is first known, so the stored progress is applied
        // here.
        this.width = this.getWidth();
        this.updateWidth();
    }

    public void setProgress(float value) {
        this.progress = clamp(value);
        if (this.width > 0) {
            updateWidth();
        }
    }
}
