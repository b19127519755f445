/*
 * Paints a moving light band over the children while an animator runs. startShimmer creates an
 * endless 0-to-1 ValueAnimator, and each update stores progress and invalidates. dispatchDraw
 * draws the children first and then the band, placed by progress. stopShimmer drops the animator,
 * so the band stops being drawn. Detaching from the window cancels a running animator, and
 * attaching again restarts it.
 */
package com.velsario.ifestarms.widget.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are swept, while it shimmers, by a light band running left to right every
 * 1.5 seconds.
 */
public class ShimmerView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * The animated value, from 0 to 1, of the sweep now on screen. It keeps its last value after
     * stopping, but it is not read while animator is null.
     */
    private float progress;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        // A second call while the animator runs keeps the current sweep instead of stacking
        // another animator.
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once so the band left from the last frame disappears.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the band lies over them.
        super.dispatchDraw(canvas);
        // No band is drawn when the view isn't shimmering, or before layout has given it a width.
        if (animator == null || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The band is a third of the width and travels from fully off the left edge to fully off
        // the right. For a width of 300, the band is 100 wide and its left edge goes from -100 at
        // progress 0 to 300 at progress 1.
        float left = -band + (getWidth() + band) * progress;
        paint.setShader(new LinearGradient(left, 0, left + band, 0, new int[]{0x00ffffff, 0x80ffffff, 0x00ffffff},
                null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a shimmer that detaching cancelled; animator is kept non-null for this.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancels without clearing animator, so that a later attach starts it again.
            animator.cancel();
        }
    }
}
