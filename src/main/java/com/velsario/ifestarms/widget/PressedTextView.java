/*
 * Text view that dims itself to 60% opacity while pressed, but only when a click listener is set,
 * and restores full opacity on release or cancel. The touch listener always returns false, so the
 * event still reaches the view's own touch handling and clicks fire as usual.
 */
package com.velsario.ifestarms.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class PressedTextView extends TextView {
    public PressedTextView(Context context) {
        this(context, null);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener(){
        setOnTouchListener((v, e) -> handleTouch(v, e));
    }

    private boolean handleTouch(View v, MotionEvent e){
        if (e == null){
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasOnClickListeners()){
                    setAlpha(0.6f);
                }
                break;
            // Release and cancel reset alpha unconditionally, which has no visible effect when no
            // dimming happened.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
