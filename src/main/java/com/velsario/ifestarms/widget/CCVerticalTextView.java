/*
 * Draws its string one character per cell, filling a column from the top and starting the next
 * column one cell further left when the rows run out. A cell is 1.15 × text size tall and 1.2 ×
 * text size wide. onMeasure asks for a single column and then widens to as many columns as the
 * resolved height needs. onDraw recomputes rows from the laid-out height, and every setter
 * requests both a new layout and a redraw.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velsario.ifestarms.R;

/**
 * Text written top to bottom, one character under another; when the height runs out the next
 * column starts to the left, as vertical Chinese text reads.
 */
public class CCVerticalTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CCVerticalTextView(Context context) {
        this(context, null);
    }

    public CCVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CCVerticalTextView);
        // The default of 16 is scaled by scaledDensity, so it behaves as 16sp and follows the
        // user's font scale.
        paint.setTextSize(array.getDimension(R.styleable.CCVerticalTextView_android_textSize,
                16 * getResources().getDisplayMetrics().scaledDensity));
        paint.setColor(array.getColor(R.styleable.CCVerticalTextView_android_textColor, 0xff333333));
        String given = array.getString(R.styleable.CCVerticalTextView_android_text);
        array.recycle();
        if (given != null) {
            text = given;
        }
    }

    public void setText(String text) {
        // Null becomes the empty string, so the length and substring calls in measure and draw
        // never see null.
        this.text = text == null ? "" : text;
        // The view's size depends on the text length, so a redraw alone would keep the old width.
        requestLayout();
        invalidate();
    }

    public void setTextWithTypeface(String text, Typeface typeface) {
        paint.setTypeface(typeface);
        setText(text);
    }

    /** warn marks the text in bold. */
    public void setVerticalText(String text, boolean warn, int color) {
        paint.setColor(color);
        paint.setFakeBoldText(warn);
        setText(text);
    }

    private float cellHeight() {
        return paint.getTextSize() * 1.15f;
    }

    private float cellWidth() {
        return paint.getTextSize() * 1.2f;
    }

    private int rowsPerColumn() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is 0, so all characters go in one column. The max with 1 keeps
        // the division in onDraw away from zero, even for empty text.
        return Math.max(1, available > 0 ? (int) (available / cellHeight()) : text.length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(text.length() * cellHeight()) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        // Example: text size 40 gives cells 46 tall and 48 wide; 5 characters want a height of
        // 230, and a parent cap of 100 leaves (int)(100 / 46) = 2 rows.
        int rows = Math.max(1, (int) ((height - getPaddingTop() - getPaddingBottom()) / cellHeight()));
        // Ceiling division: with 5 characters in 2 rows, (5 + 1) / 2 = 3 columns, 144 px wide.
        // Empty text still reserves one column.
        int columns = Math.max(1, (text.length() + rows - 1) / rows);
        int wantedWidth = (int) Math.ceil(columns * cellWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = rowsPerColumn();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < text.length(); i++) {
            int column = i / rows;
            String ch = text.substring(i, i + 1);
            float right = getWidth() - getPaddingRight() - column * cellWidth();
            // Centres the glyph in its cell: right − (cell + glyph) / 2 equals the cell's left
            // edge plus half the spare width.
            float x = right - (cellWidth() + paint.measureText(ch)) / 2;
            // The ascent is negative, so subtracting it moves the baseline down until the glyph's
            // top meets the cell's top.
            float y = getPaddingTop() + (i % rows) * cellHeight() - fm.ascent;
            canvas.drawText(ch, x, y, paint);
        }
    }
}
