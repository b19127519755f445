// Stand-in: a small working replacement for the PickerView library (its wheel,
// com.contrarywind.view), which no registry serves.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of text items: a drag moves them, the release settles on the item nearest the
 * centre band (a fling runs on by its speed) and reports it.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int currentItem;
    /** How far the items are dragged past currentItem, in pixels; positive moves towards later items. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int visibleCount = 5;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean centerLabel;
    private boolean alphaGradient;
    private int gravity = Gravity.CENTER;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
        setTextColorOut(0xffa8a8a8);
        setTextColorCenter(0xff2a2a2a);
        setDividerColor(0xffd5d5d5);
        dividerPaint.setStrokeWidth(1f);
        dividerPaint.setStyle(Paint.Style.STROKE);
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        offset = 0;
        currentItem = Math.max(0, Math.min(currentItem, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }

    /** Puts the item at index in the centre band without reporting it; out of range goes to the nearest end. */
    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorOut(int color) {
        outerPaint.setColor(color);
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setItemsVisibleCount(int count) {
        // an odd count keeps one item on the centre line
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * visibleCount);
        int width = (int) Math.ceil(centerPaint.getTextSize() * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private String textAt(int index) {
        String text = items.get(index);
        return label != null && !centerLabel ? text + label : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int size = items.size();
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half && size > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Rows sit flat, one itemHeight apart, where the library's wheel bends them round a
            // drum.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            int alpha = alphaGradient ? (int) (255 * Math.max(0.2f, 1 - distance / (half * itemHeight))) : 255;
            paint.setAlpha(alpha);
            String text = textAt(index);
            float textWidth = paint.measureText(text);
            float x = gravity == Gravity.LEFT ? 0 : gravity == Gravity.RIGHT ? getWidth() - textWidth : (getWidth() - textWidth) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
            paint.setAlpha(255);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2, dividerPaint);
        } else {
            float left = 0;
            float right = getWidth();
            if (dividerType == DividerType.WRAP && size > 0) {
                float w = centerPaint.measureText(textAt(currentItem));
                left = (getWidth() - w) / 2 - 8;
                right = (getWidth() + w) / 2 + 8;
            }
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        }
        if (label != null && centerLabel && size > 0) {
            float x = (getWidth() + centerPaint.measureText(items.get(currentItem))) / 2 + 4;
            Paint.FontMetrics fm = centerPaint.getFontMetrics();
            canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2, centerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap also ends here, with no drag and almost no speed, so it settles on 0 steps
                // and reports the item already in the centre, where the library's wheel scrolls to
                // the item tapped.
                dragBy(lastY - event.getY());
                velocityTracker.computeCurrentVelocity(1000);
                // a fling runs on for a tenth of a second at its release speed
                float fling = event.getActionMasked() == MotionEvent.ACTION_UP ? -velocityTracker.getYVelocity() * 0.1f : 0;
                velocityTracker.recycle();
                velocityTracker = null;
                settle(Math.round((offset + fling) / itemHeight()));
                return true;
            default:
                return true;
        }
    }

    private void dragBy(float dy) {
        float itemHeight = itemHeight();
        offset += dy;
        int size = items.size();
        while (offset >= itemHeight / 2 && (cyclic || currentItem < size - 1)) {
            currentItem = cyclic ? (currentItem + 1) % size : currentItem + 1;
            offset -= itemHeight;
        }
        while (offset <= -itemHeight / 2 && (cyclic || currentItem > 0)) {
            currentItem = cyclic ? (currentItem - 1 + size) % size : currentItem - 1;
            offset += itemHeight;
        }
        if (!cyclic) {
            // the first and last items go no further than the centre band
            if (currentItem == 0) {
                offset = Math.max(offset, -itemHeight / 2);
            }
            if (currentItem == size - 1) {
                offset = Math.min(offset, itemHeight / 2);
            }
        }
        invalidate();
    }

    /**
     * Jumps straight to the target with no animated scroll, and calls the listener at once rather
     * than after the short delay the library's wheel waits.
     */
    private void settle(int steps) {
        int size = items.size();
        int target = currentItem + steps;
        currentItem = cyclic ? ((target % size) + size) % size : Math.max(0, Math.min(target, size - 1));
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }
}
