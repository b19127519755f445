/*
 * Works by scrolling itself: onLayout places every visible child side by side from x = 0, so the
 * menu lies past the right edge. Opening scrolls right by the menu's total width, which moves the
 * content out to the left and the menu into view. A mostly horizontal move past the touch slop is
 * taken from the children; the scroll then follows the finger, clamped between 0 and the menu
 * width, and on release it snaps fully open or closed. The list's R.id.swipe_layout tag holds the
 * last row opened.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * A list row whose first child is the content and whose other visible children are menu buttons
 * laid out to its right. Dragging the row left reveals the buttons; let go past half of them and
 * they stay open, otherwise the row springs back. In a bound list only one row is open at a time
 * and a scroll of the list closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * The distance a finger must move before a move counts as a drag and not as a tap.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Remembers which list already carries this row's scroll listener.
     */
    private SwipeRecyclerView recyclerView;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Turning swipe off also closes the row, so a disabled row never keeps its buttons
        // showing.
        if (!swipeEnable) {
            closeMenu();
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    /** Ties the row to its list: opening it closes the list's other open row, scrolling closes it. */
    public void bindRecyclerView(SwipeRecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // A recycled row is bound again on each bind; returning early keeps it from adding a
        // second scroll listener to the same list.
        if (this.recyclerView == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int newState) {
                // Only a finger drag of the list closes the row; settling after a fling does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeMenu();
                }
            }
        });
    }

    private int menuWidth() {
        int width = 0;
        // Sums the visible menu children after the content; buttons 80 and 120 px wide give 200.
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content always takes the row's full width and its own height, and that height
            // becomes the row's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu child gets exactly the row's height and the width its layout params ask
            // for.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: content 1080 px wide and buttons 80 and 120 wide are laid out at 0–1080,
            // 1080–1160 and 1160–1280.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swipe is off the row never takes touches from its children.
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here as well, because a child that consumes the down keeps
                // it from reaching onTouchEvent.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // The move must be wider than the touch slop and wider than it is tall, so
                // vertical scrolls still reach the list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the list from taking the rest of this gesture away from the row.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Passing the down to the View's own handling lets the row show its pressed state;
                // returning true keeps the later events coming here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here only the horizontal distance is checked against the slop, because the down
                // reached this view directly.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                // The scroll grows as the finger moves left. Example: scrollX 50, lastX 300,
                // finger at 260 gives 90; the result is clamped between 0 and the menu width.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                // Example: with a 200 px menu, release at scrollX 101 opens the row and release at
                // 100 closes it.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    closeMenu();
                }
                // a drag is no tap: the pressed state is dropped without a click
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            default:
                // Other actions, such as extra pointers, get the View's default handling.
                return super.onTouchEvent(ev);
        }
    }

    private void open() {
        scrollTo(menuWidth(), 0);
        if (recyclerView != null) {
            // The tag holds the row opened last, so any other open row is closed before this one
            // takes its place.
            Object open = recyclerView.getTag(R.id.swipe_layout);
            if (open instanceof SwipeMenuLayout && open != this) {
                ((SwipeMenuLayout) open).closeMenu();
            }
            recyclerView.setTag(R.id.swipe_layout, this);
        }
    }
}
