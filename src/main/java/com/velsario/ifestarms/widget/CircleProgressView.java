/*
 * Both paints draw round-capped strokes of the same width. onDraw fits the largest square in the
 * centre of the view and insets it by half a stroke. It then draws the full background ring, and
 * over it an arc from the top whose sweep is progress / max of 360 degrees. setProgress stores the
 * raw value and redraws; clamping happens only in onDraw.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velsario.ifestarms.R;

/**
 * A ring filled clockwise from the top by progress / max (max 100 unless cpv_max says otherwise).
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Max is the divisor in onDraw's sweep.
        max = array.getInt(R.styleable.CircleProgressView_cpv_max, 100);
        float stroke = array.getDimension(R.styleable.CircleProgressView_cpv_stroke_width, 6 * getResources().getDisplayMetrics().density);
        progressPaint.setColor(array.getColor(R.styleable.CircleProgressView_cpv_progress_color,
                ContextCompat.getColor(context, R.color.cc_main_color)));
        ringPaint.setColor(array.getColor(R.styleable.CircleProgressView_cpv_ring_color,
                ContextCompat.getColor(context, R.color.cc_line_color)));
        array.recycle();
        for (Paint paint : new Paint[]{ringPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // whole line inside the view. Example: a 200×100 view with a 12 px stroke gives a 100 px
        // square and an oval of (56, 6, 144, 94).
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The start angle −90 is twelve o'clock. Example: progress 25 with max 100 sweeps 90
        // degrees, to three o'clock. Values below 0 draw no arc, and values above max draw the
        // full circle.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, max)) / max, false, progressPaint);
    }
}
