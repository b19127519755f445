package com.velsario.ifestarms.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.velsario.ifestarms.R;

/**
 * An on/off switch: a rounded track, in the main colour when on and grey when off, with a white
 * knob at its right or left end. A tap toggles it and reaches the checked-change listener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(isChecked() ? ContextCompat.getColor(getContext(), R.color.cc_main_color)
                : ContextCompat.getColor(getContext(), R.color.cc_line_color));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xffffffff);
        float knob = radius - 2 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(isChecked() ? getWidth() - radius : radius, radius, knob, paint);
    }
}
