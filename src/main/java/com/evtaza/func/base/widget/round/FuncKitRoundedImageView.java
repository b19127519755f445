/*
 * Draws the image through an oval clip the size of the view, so a square view shows a circle and a
 * wider one an ellipse.
 */
package com.evtaza.func.base.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to an oval, so a square view shows a round picture.
 */
public class FuncKitRoundedImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public FuncKitRoundedImageView(Context context) {
        this(context, null);
    }

    public FuncKitRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size; without reset, each
        // draw would add one more oval to the path.
        clip.reset();
        clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Save and restore confine the clip to this image's drawing, so anything the canvas draws
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
