/*
 * Adds spacing around the cells of a grid-style RecyclerView and paints that spacing in one
 * colour. getItemOffsets splits the spacing across each row's columns so every cell is narrowed by
 * the same amount, with outer edges added optionally. onDraw then fills a band under each visible
 * child and a strip to its right using the shared paint. The spacing is converted from dp to
 * pixels once, in the constructor.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ad.splash.render.DensityUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final float spacing;
    private final boolean includeEdge;
    private final Paint paint;

    public GridSpacingItemDecoration(Context context, int spanCount, float spacingDp, boolean includeEdge, @ColorInt int color) {
        this.spanCount = spanCount;
        this.spacing = DensityUtils.dpToPx(spacingDp);
        this.includeEdge = includeEdge;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With edges, each column takes a shrinking share of spacing on the left and a growing
        // share on the right, so the outer sides get the full spacing. For spanCount 3 and 30px,
        // columns get left/right of 30/10, 20/20 and 10/30, so every inner gap sums to 30.
        if (includeEdge) {
            outRect.left = (int) (spacing - column * spacing / spanCount);
            outRect.right = (int) ((column + 1) * spacing / spanCount);

            // Only the first row gets a top offset; later rows rely on the bottom offset of the
            // row above.
            if (position < spanCount ) {
                outRect.top = (int) spacing;
            }
            outRect.bottom = (int) spacing;
        } else {
            // Without edges the outer sides get 0; with spanCount 3 and 30px, columns get 0/20,
            // 10/10 and 20/0, so inner gaps still sum to 30.
            outRect.left = (int) (column * spacing / spanCount);
            outRect.right = (int) (spacing - (column + 1) * spacing / spanCount);
            if (position >= spanCount) {
                outRect.top = (int) spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Paints a band, spacing tall, directly under each visible child, spanning its width including
     * margins.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + (int) spacing;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Paints a strip, spacing wide, just right of each visible child, spanning its height
     * including margins.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = left + (int) spacing;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
