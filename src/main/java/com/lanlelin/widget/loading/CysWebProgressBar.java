/*
 * Draws a horizontal progress strip by stretching a drawable inside an ImageView whose width is
 * set to the progress fraction of this layout's width. setProgress clamps and stores the value.
 * The new width is applied at once only after a layout pass has recorded a width, and every
 * onLayout applies it again.
 */
package com.lanlelin.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlelin.widget.R;

public class CysWebProgressBar extends RelativeLayout {

    private float progress = 0;
    private float maxProgress = 100;

    private ImageView progressView;

    private int width;

    public CysWebProgressBar(Context context) {
        super(context);
        initView();
    }

    public CysWebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CysWebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps progress within 0..maxProgress; for example, -5 becomes 0 and 150 becomes 100.
     */
    private float clamp(float value) {
        return Math.min(Math.max(value, 0), maxProgress);
    }

    private void initView() {
        progressView = new ImageView(getContext());
        // FIT_XY stretches the drawable to whatever width the image is given.
        progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        progressView.setImageResource(R.drawable.cys_web_progress);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressView, params);
    }

    private void updateWidth() {
        RelativeLayout.LayoutParams params = (LayoutParams) progressView.getLayoutParams();
        // Example: progress 40 of 100 on a 500 px bar gives an image 200 px wide.
        params.width = (int) (progress / maxProgress * width);
        progressView.setLayoutParams(params);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();
        updateWidth();
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        // Before the first layout the width is 0, so the value is only stored and onLayout applies
        // it later.
        if (width > 0) {
            updateWidth();
        }
    }


}
