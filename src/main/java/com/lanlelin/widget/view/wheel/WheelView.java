package com.lanlelin.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that shows offset items above and below the selected one. When a drag ends the
 * list settles on the row nearest the middle, which becomes the selection and is drawn dark while
 * the others stay grey.
 */
public class WheelView extends ScrollView {

    private static final int SELECTED_COLOR = 0xff333333;
    private static final int NORMAL_COLOR = 0xffbbbbbb;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /** How many rows show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
        fill();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        fill();
    }

    /** Before the items are set the index is kept for them; after, it is held to the items. */
    public void setSeletion(int index) {
        selectedIndex = items.isEmpty() ? index : Math.max(0, Math.min(index, items.size() - 1));
        scrollTo(0, selectedIndex * itemHeight);
        paintRows();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private void fill() {
        container.removeAllViews();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        for (String row : rows) {
            TextView textView = new TextView(getContext());
            textView.setText(row);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(NORMAL_COLOR);
            container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        if (!items.isEmpty()) {
            setSeletion(selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // the list moves on by a third of a second at the release speed, then settles on a row
        scrollBy(0, velocityY / 3);
        settle();
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int index = Math.round(getScrollY() / (float) itemHeight);
        setSeletion(index);
    }

    private void paintRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
