/*
 * Adds page-by-page loading to RecyclerView. When scrolling stops with the last item visible after
 * a downward scroll, it calls OnLoadMoreListener once and blocks further calls until
 * finishLoadMore. onScrolled records the direction of the latest scroll step, and
 * onScrollStateChanged checks the trigger. finishLoadMore clears the busy flag, stops any footer
 * animation and can switch loading off when no pages remain.
 */
package com.lanlelin.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CysLoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private OnVisibleItemListener visibleItemListener;
    private View footerView;

    /**
     * Once false, only setCanLoadMore(true) turns triggering back on.
     */
    private boolean canLoadMore = true;
    private boolean scrollingDown = false;
    /**
     * True from the onLoadMore call until finishLoadMore, so the same page is not requested twice.
     */
    private boolean loading;

    public CysLoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CysLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CysLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    
    private int computeVisiblePercent(View view) {
        Rect visibleRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen, which gives 0.
        if (view.getLocalVisibleRect(visibleRect)) {
            int itemHeight = view.getMeasuredHeight();
            // Example: a 200 px item with 50 px hidden at the top has visibleRect.top 50, giving
            // (200 - 50) * 100 / 200 = 75. If only the top 120 px show, bottom is 120 and the
            // result is 60.
            if (isTopClipped(visibleRect)) {
                // view 顶部被遮挡
                return (itemHeight - visibleRect.top) * 100 / itemHeight;
            } else if (isBottomClipped(visibleRect, itemHeight)) {
                // view 底部被遮挡
                return visibleRect.bottom * 100 / itemHeight;
            }
            
            return 100;
        }
        
        return 0;
    }
    
    private boolean isBottomClipped(Rect rect, int height) {
        return rect.bottom > 0 && rect.bottom < height;
    }

    private boolean isTopClipped(Rect rect) {
        return rect.top > 0;
    }


    /**
     * 结束加载更多
     *
     * @param hasMore 是否还有下一页
     * @param result  数据加载结果
     */
    public void finishLoadMore(boolean hasMore, boolean result) {
        loading = false;
        // The footer animation is cleared only if one is set.
        if (this.footerView != null && this.footerView.getAnimation() != null) {
            this.footerView.clearAnimation();
        }
        // A true hasMore leaves canLoadMore as it was, so it does not turn loading back on once it
        // has been switched off.
        if (!hasMore) {
            this.canLoadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 当加载更多可用时有效
        if (!loading && canLoadMore && state == SCROLL_STATE_IDLE) {
            // The layout manager must be a LinearLayoutManager or a subclass, or this cast fails.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager != null) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // With 20 items, the trigger needs findLastVisibleItemPosition to return 19 and
                // the last onScrolled step to have had a positive dy.
                if (lastPosition == layoutManager.getItemCount() - 1 && scrollingDown
                        && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only the last scroll step counts: an upward step, or a horizontal one with dy 0, clears
        // the flag.
        scrollingDown = dy > 0;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnVisibleItemListener(OnVisibleItemListener listener) {
        this.visibleItemListener = listener;
    }
    
    /**
     * Called once per trigger; no further call comes until finishLoadMore has run.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 监听可见信号
     */
    public interface OnVisibleItemListener {
        void onVisible(List<Integer> visible, List<Integer> hidden, int firstVisible, int endVisible);
    }

}
