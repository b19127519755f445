package app.support.common.ext.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a page into a bitmap (a whole list, the whole content of a scroll view, or one layout)
 * and saves it as a PNG for sharing. A view that has not been laid out yet gives null.
 */
public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /**
     * Every row of the list, bound and laid out at the list's width one under another, over bgColor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap captureRecyclerView(RecyclerView recyclerView, int bgColor) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int width = recyclerView.getWidth();
        if (adapter == null || width <= 0) {
            return null;
        }
        List<Bitmap> rows = new ArrayList<>();
        int height = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            if (item.getMeasuredHeight() <= 0) {
                continue;
            }
            Bitmap row = Bitmap.createBitmap(width, item.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(row));
            rows.add(row);
            height += row.getHeight();
        }
        if (height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        int top = 0;
        for (Bitmap row : rows) {
            canvas.drawBitmap(row, 0, top, null);
            top += row.getHeight();
            row.recycle();
        }
        return bitmap;
    }

    /**
     * The scroll view's whole content; with fullCapture a positive scrollHeight sets the height.
     */
    public static Bitmap captureNestedScrollView(NestedScrollView scrollView, Integer scrollHeight, boolean fullCapture) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (fullCapture && scrollHeight != null && scrollHeight > 0) {
            height = scrollHeight;
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollView.getChildAt(i).draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap captureFrameLayout(FrameLayout layout) {
        if (layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG under the app's external files folder (the cache folder when
     * there is none), the places the share module's file provider serves. Null when nothing was
     * written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
