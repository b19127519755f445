/*
 * A RecyclerView that asks a listener for more data when the user scrolls down and stops with the
 * last item on screen. onScrolled records the direction of the latest scroll, and
 * onScrollStateChanged checks the idle state against the loading and canLoadMore flags. Loading
 * stays blocked from the moment onLoadMore is called until the caller reports back through
 * finishLoadMore. If that call says there is no more data, loading stays off until
 * setCanLoadMore(true).
 */
package com.evtaza.func.base.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FuncKitLoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private OnVisibleItemListener visibleItemListener;
    private View footerView;
    private boolean canLoadMore = true;
    private boolean loading;
    private boolean scrolledDown = false;

    public FuncKitLoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FuncKitLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncKitLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives how much of v is on screen as a whole percentage, checking a clipped top first: with a
     * height of 200, a visible rect starting at top 50 gives (200 - 50) * 100 / 200 = 75, and one
     * ending at bottom 120 gives 60; a fully shown view gives 100 and a hidden one 0.
     */
    private int getVisiblePercent(View v) {
        Rect rect = new Rect();
        if (v.getLocalVisibleRect(rect)) {
            int height = v.getMeasuredHeight();
            if (isTopVisible(rect)) {
                return (height - rect.top) * 100 / height;
            }
            if (isBottomVisible(rect, height)) {
                return rect.bottom * 100 / height;
            }
            return 100;
        } else {
            return 0;
        }
    }

    private boolean isTopVisible(Rect rect) {
        return rect.top > 0;
    }

    private boolean isBottomVisible(Rect rect, int height) {
        return rect.bottom > 0 && rect.bottom < height;

    }

    public void finishLoadMore(boolean hasMore, boolean success) {
        // Clearing loading lets the next idle stop at the end trigger another load.
        loading = false;
        if (footerView != null) {
            if (footerView.getAnimation() != null)
                footerView.clearAnimation();
        }
        if (!hasMore) {
            // canLoadMore is only cleared here, so once hasMore is false only setCanLoadMore(true)
            // enables loading again.
            canLoadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!loading && canLoadMore && state == RecyclerView.SCROLL_STATE_IDLE) {
            // The layout manager must be a LinearLayoutManager or a subclass such as
            // GridLayoutManager; any other type fails this cast.
            LinearLayoutManager mgr = (LinearLayoutManager) getLayoutManager();
            if (mgr != null) {
                int lastVisibleItem = mgr.findLastVisibleItemPosition();
                // Fires only if the latest scroll delta was downward, so reaching the end by
                // scrolling up does not load.
                if (lastVisibleItem == mgr.getItemCount() - 1 && scrolledDown && loadMoreListener != null) {
                    // Set before calling the listener so that further idle events while the
                    // request runs do not call onLoadMore again.
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledDown = dy > 0;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void setCanLoadMore(boolean load) {
        canLoadMore = load;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnVisibleItemListener(OnVisibleItemListener listener) {
        this.visibleItemListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnVisibleItemListener {
        void onVisible(List<Integer> appearList, List<Integer> disappearList, int firstPosition, int lastPosition);
    }
}
