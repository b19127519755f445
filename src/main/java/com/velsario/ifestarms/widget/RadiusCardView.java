/*
 * Card view whose four corners can each have their own radius, read from styled attributes. The
 * card's uniform radius is zeroed and its background replaced. Every draw clips the canvas to a
 * rounded rectangle built from the four radii before the card draws itself.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.velsario.ifestarms.R;

public class RadiusCardView extends CardView {
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zeroing the built-in radius keeps CardView's own uniform rounding from competing with
        // the per-corner clip.
        setRadius(0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);

        // Attribute indexes 2, 3, 1 and 0 map to top-left, top-right, bottom-right and
        // bottom-left; a missing attribute gives a square corner.
        radiusTopLeft = array.getDimension(2, 0f);
        radiusTopRight = array.getDimension(3, 0f);
        radiusBottomRight = array.getDimension(1, 0f);
        radiusBottomLeft = array.getDimension(0, 0f);
        setBackground(new ColorDrawable());
        array.recycle();
    }

    private RectF getRectF(){
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // Path.addRoundRect takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each radius appears twice to make circular corners.
        float[] radiusArray = new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft
        };
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // The clip is set before super.onDraw so what the card draws here stays inside the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
