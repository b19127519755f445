/*
 * Draws a six-axis radar chart: a hexagonal outline, an inner dashed hexagon at 60% scale, spokes
 * from the centre, and a filled polygon whose vertices sit along the axes at distances set by each
 * item's percent, with an icon and label beside each axis. setSize sets the hexagon's
 * half-extents, onSizeChanged fixes the centre, and setData pads the items to six, starts the grow
 * animation and computes target points. Each vertex animates from the centre to its target on its
 * own frame callback, and a generation counter stops callbacks left from an older data set. onDraw
 * renders nothing until data has been set.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import ad.splash.render.DensityUtils;
import ad.splash.render.ResourceUtils;

import com.velsario.ifestarms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RelationshipHexagonView extends View {

    /**
     * Holds at least six entries once setData has run, since shorter lists are padded; only the
     * first six are read.
     */
    private List<HexagonItem> items = new ArrayList<>();
    private float[] angles = new float[6];
    /**
     * Final vertex positions in pixels per axis, computed by computeTargets from the centre, the
     * half-extents and percent.
     */
    private PointF[] targetPoints = new PointF[6];
    /**
     * Vertex positions currently drawn, moved from the centre toward targetPoints as progress
     * rises.
     */
    private PointF[] animatedPoints = new PointF[6];
    /**
     * Interpolated progress per axis: 0 leaves the vertex at the centre, 1 puts it on its target.
     */
    private float[] progress = new float[6];
    /**
     * Incremented by each setData; a running frame callback compares it with the value it captured
     * and stops once they differ.
     */
    private int animationGeneration;
    private List<Bitmap> icons = new ArrayList<>();

    /**
     * Hexagon extents in pixels from setSize; they stay 0 until setSize is called, and until then
     * every vertex collapses onto the centre.
     */
    private float width, height;
    private float widthDp, heightDp;
    private float halfWidth, halfHeight;
    private float iconSize, textSize, textGap;
    private float contentWidth, contentHeight;
    private float centerX, centerY;

    private Paint outlinePaint, fillPaint, dashedPaint, dotPaint, textPaint;

    private static final float ICON_SIZE_DP = 25f;
    private static final float TEXT_SIZE_DP = 12f;
    private static final float TEXT_GAP_DP = 2.5f;
    private static final float PADDING_DP = 0f;

    public RelationshipHexagonView(Context context) {
        super(context);
        init();
    }

    public RelationshipHexagonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelationshipHexagonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float toPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    private void init() {
        iconSize = toPx(ICON_SIZE_DP);
        textSize = toPx(TEXT_SIZE_DP);
        textGap = toPx(TEXT_GAP_DP);
        // With PADDING_DP at 0, contentWidth equals iconSize and contentHeight is icon, gap and
        // text size stacked.
        contentWidth = iconSize + toPx(PADDING_DP) * 2;
        contentHeight = iconSize + textGap + textSize + toPx(PADDING_DP) * 2;

        initPaints();

        for (int i = 0; i < 6; i++) {
            angles[i] = (float) Math.toRadians(i * 60 - 90);
            animatedPoints[i] = new PointF();
            targetPoints[i] = new PointF();
        }

        loadIcons();
    }

    private void initPaints() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
        outlinePaint.setStrokeWidth(toPx(1));
        outlinePaint.setStyle(Paint.Style.STROKE);

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color_50));
        dashedPaint.setStrokeWidth(toPx(1));
        dashedPaint.setStyle(Paint.Style.STROKE);
        // Dash intervals are raw pixels, 16 drawn and 16 skipped, not converted from dp.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{16, 16}, 0));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#3336BBD4"));
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#36BBD4"));
        dotPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Scales each icon resource to iconSize pixels square; a resource that resolves to null is
     * skipped, so the list can hold fewer than six bitmaps.
     */
    private void loadIcons() {
        int[] iconResIds = new int[]{
                R.drawable.ic_match_hexagon_1,
                R.drawable.ic_match_hexagon_2,
                R.drawable.ic_match_hexagon_3,
                R.drawable.ic_match_hexagon_4,
                R.drawable.ic_match_hexagon_5,
                R.drawable.ic_match_hexagon_6
        };
        for (int resId : iconResIds) {
            BitmapDrawable drawable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), resId, null);
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int) iconSize, (int) iconSize, true);
                icons.add(resized);
            }
        }
    }

    /**
     * Takes the hexagon's full width and height in dp and stores their pixel halves; targets are
     * recomputed only in onSizeChanged and setData, so this must run before setData for the fill
     * to use these extents.
     */
    public void setSize(float width, float height) {
        this.widthDp = width;
        this.heightDp = height;
        this.width = toPx(widthDp);
        this.height = toPx(heightDp);
        this.halfWidth = this.width / 2f;
        this.halfHeight = this.height / 2f;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre is the middle of the view's own bounds, independent of the size given to
        // setSize.
        centerX = w / 2f;
        centerY = h / 2f;
        computeTargets();
    }

    public void setData(List<HexagonItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Padding entries have an empty label and 0 percent, so their vertices stay at the centre
        // and drawLabels skips them.
        while (items.size() < 6) {
            items.add(new HexagonItem("", 0, 0));
        }
        // Starting before computeTargets works because the posted callbacks read targetPoints only
        // when they run, after this method returns.
        startAnimation();
        computeTargets();
        invalidate();
    }

    private void startAnimation() {
        // Bumping the generation makes callbacks from the previous data set return on their next
        // run, and every vertex restarts at the centre.
        animationGeneration++;
        for (int i = 0; i < 6; i++) {
            progress[i] = 0f;
            animatedPoints[i].set(centerX, centerY);
        }
        animatePoints();
    }

    private void animatePoints() {
        for (int i = 0; i < 6; i++) {
            // Duration scales with percent: 100 takes 2000 ms and 50 takes 1000 ms, so each vertex
            // covers the same share of the full radius per unit of time.
            int duration = (int) (items.get(i).percent / 100f * 2000);
            final int index = i;
            final int generation = animationGeneration;

            postOnAnimationDelayed(new Runnable() {
                // startTime is taken when the runnable is created, before posting, so elapsed time
                // includes the wait for the first frame.
                long startTime = System.nanoTime();
                final DecelerateInterpolator interpolator = new DecelerateInterpolator();

                @Override
                public void run() {
                    if (generation != animationGeneration) return;
                    // Fraction of the duration elapsed: 500 ms into a 1000 ms run gives 0.5, which
                    // the decelerate curve maps to 0.75.
                    float elapsed = (float) ((double) (System.nanoTime() - startTime) / TimeUnit.MILLISECONDS.toNanos(duration));
                    float clamped = Math.min(1f, elapsed);
                    progress[index] = interpolator.getInterpolation(clamped);
                    updatePoint(index);
                    invalidate();
                    // Reposts itself each frame until the clamped fraction reaches 1, leaving the
                    // vertex exactly on its target.
                    if (clamped < 1f) postOnAnimation(this);
                }
            }, 0);
        }
    }

    /**
     * Linear interpolation from the centre: at progress 0.75 the vertex sits three quarters of the
     * way to its target.
     */
    private void updatePoint(int index) {
        float p = progress[index];
        float x = centerX + (targetPoints[index].x - centerX) * p;
        float y = centerY + (targetPoints[index].y - centerY) * p;
        animatedPoints[index].set(x, y);
    }

    /**
     * Places vertex i on the axis of outline vertex i, scaled by percent/100: index 0 at the top,
     * then clockwise to index 5 at the upper left. Top and bottom move by halfHeight; side
     * vertices move halfWidth across and halfHeight/2 vertically. With halfWidth 100px, halfHeight
     * 80px and percent 50, vertex 1 lands 50px right of and 20px above the centre.
     */
    private void computeTargets() {
        // no data yet: nothing to place
        if (items.isEmpty()) return;
        for (int i = 0; i < 6; i++) {
            float weight = items.get(i).percent / 100f;
            float x, y;
            switch (i) {
                case 0:
                    x = centerX;
                    y = centerY - halfHeight * weight;
                    break;
                case 1:
                    x = centerX + halfWidth * weight;
                    y = centerY - halfHeight / 2 * weight;
                    break;
                case 2:
                    x = centerX + halfWidth * weight;
                    y = centerY + halfHeight / 2 * weight;
                    break;
                case 3:
                    x = centerX;
                    y = centerY + halfHeight * weight;
                    break;
                case 4:
                    x = centerX - halfWidth * weight;
                    y = centerY + halfHeight / 2 * weight;
                    break;
                case 5:
                default:
                    x = centerX - halfWidth * weight;
                    y = centerY - halfHeight / 2 * weight;
                    break;
            }
            targetPoints[i].set(x, y);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Layers are drawn back to front, so the translucent fill covers the grid lines and the
        // dots and labels sit on top.
        if (items.isEmpty()) return;
        drawOutline(c);
        drawDashedOutline(c);
        drawSpokes(c);
        drawFill(c);
        drawDots(c);
        drawLabels(c);
    }

    /**
     * Full-size hexagon with the same six vertices computeTargets gives at percent 100.
     */
    private void drawOutline(Canvas c) {
        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            float x, y;
            switch (i) {
                case 0:
                    x = centerX;
                    y = centerY - halfHeight;
                    break;
                case 1:
                    x = centerX + halfWidth;
                    y = centerY - halfHeight / 2;
                    break;
                case 2:
                    x = centerX + halfWidth;
                    y = centerY + halfHeight / 2;
                    break;
                case 3:
                    x = centerX;
                    y = centerY + halfHeight;
                    break;
                case 4:
                    x = centerX - halfWidth;
                    y = centerY + halfHeight / 2;
                    break;
                case 5:
                default:
                    x = centerX - halfWidth;
                    y = centerY - halfHeight / 2;
                    break;
            }
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        c.drawPath(path, outlinePaint);
    }

    /**
     * Same hexagon at 60% of full size, drawn dashed as a reference ring.
     */
    private void drawDashedOutline(Canvas c) {
        Path path = new Path();
        float scale = 0.6f;
        for (int i = 0; i < 6; i++) {
            float x, y;
            switch (i) {
                case 0:
                    x = centerX;
                    y = centerY - halfHeight * scale;
                    break;
                case 1:
                    x = centerX + halfWidth * scale;
                    y = centerY - halfHeight / 2 * scale;
                    break;
                case 2:
                    x = centerX + halfWidth * scale;
                    y = centerY + halfHeight / 2 * scale;
                    break;
                case 3:
                    x = centerX;
                    y = centerY + halfHeight * scale;
                    break;
                case 4:
                    x = centerX - halfWidth * scale;
                    y = centerY + halfHeight / 2 * scale;
                    break;
                case 5:
                default:
                    x = centerX - halfWidth * scale;
                    y = centerY - halfHeight / 2 * scale;
                    break;
            }
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        c.drawPath(path, dashedPaint);
    }

    /**
     * One line from the centre to each full-size outline vertex.
     */
    private void drawSpokes(Canvas c) {
        float[][] edges = {
                {centerX, centerY - halfHeight},
                {centerX + halfWidth, centerY - halfHeight / 2},
                {centerX + halfWidth, centerY + halfHeight / 2},
                {centerX, centerY + halfHeight},
                {centerX - halfWidth, centerY + halfHeight / 2},
                {centerX - halfWidth, centerY - halfHeight / 2}
        };
        for (float[] edge : edges) {
            c.drawLine(centerX, centerY, edge[0], edge[1], outlinePaint);
        }
    }

    /**
     * Built from animatedPoints, so the polygon grows out of the centre while the animation runs.
     */
    private void drawFill(Canvas c) {
        Path path = new Path();
        for (int i = 0; i < 6; i++) {
            PointF p = animatedPoints[i];
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        c.drawPath(path, fillPaint);
    }

    private void drawDots(Canvas c) {
        // Dot radius of 3 dp, drawn at each animated vertex.
        float r = toPx(3);
        for (PointF p : animatedPoints) {
            c.drawCircle(p.x, p.y, r, dotPaint);
        }
    }

    private void drawLabels(Canvas c) {
        int w = getWidth();
        int h = getHeight();

        // Fixed offsets from the view's top for the side icons, y1 for the upper pair and y2 for
        // the lower pair, independent of the hexagon's size.
        float y1 = toPx(62.5f);
        float y2 = toPx(136.5f);
        // Horizontal gap of 29.5 dp between the outline's side edges and the side icons.
        float gap = toPx(10 * 3 -0.5f);
        float leftX = centerX - halfWidth;
        float rightX = centerX + halfWidth;

        for (int i = 0; i < 6; i++) {
            HexagonItem item = items.get(i);
            if (item.label == null || item.label.isEmpty()) continue;

            // The percent is appended with no separator, so label "A" with percent 80 is drawn as
            // "A80".
            String text = item.label + item.percent;
            // Wraps around with modulo when fewer icons than axes were loaded.
            Bitmap icon = icons.get(i % icons.size());
            float textWidth = textPaint.measureText(text);

            boolean center = i == 0 || i == 3;
            // Alignment is set per item because textPaint is shared: top and bottom labels centre
            // on textX, side labels start at it.
            textPaint.setTextAlign(center ? Paint.Align.CENTER : Paint.Align.LEFT);

            float iconX, iconY, textX = 0, textY;

            switch (i) {
                case 0: // top center
                    iconX = (w - contentWidth) / 2;
                    iconY = 0;
                    break;
                case 1: // top-right
                    // Right-side icons start gap pixels beyond the outline's right edge; left-side
                    // icons end gap pixels before its left edge, hence the extra iconSize
                    // subtracted.
                    iconX = rightX + gap;
                    iconY = y1;
                    break;
                case 2: // bottom-right
                    iconX = rightX + gap;
                    iconY = y2;
                    break;
                case 3: // bottom center
                    iconX = (w - contentWidth) / 2;
                    // Lifts the bottom block by contentHeight plus the text descent from the
                    // view's bottom edge; the descent is divided by the display density and passed
                    // back through toPx.
                    iconY = h - contentHeight - toPx(textPaint.descent() / getResources().getDisplayMetrics().density);
                    break;
                case 4: // bottom-left
                    iconX = leftX - gap - iconSize;
                    iconY = y2;
                    break;
                case 5: // top-left
                    iconX = leftX - gap - iconSize;
                    iconY = y1;
                    break;
                default:
                    iconX = 0;
                    iconY = 0;
                    break;
            }

            if (center) {
                // 文字在图标下方，水平居中
                textX = iconX + contentWidth / 2;
                // Centres the icon inside contentWidth; the shift is 0 while PADDING_DP is 0.
                iconX = (contentWidth - iconSize) / 2 + iconX;
            } else {
                // Left-aligned text starts half its overflow left of the icon, so its centre lines
                // up with the icon's centre and wider text extends equally past both sides.
                textX = iconX + (iconSize - textWidth) / 2;
            }
            c.drawBitmap(icon, iconX, iconY, null);

            // ascent is negative, so negating it puts the top of the text textGap pixels below the
            // icon.
            textY = iconY + iconSize + textGap + (-textPaint.ascent());
            // Each item's colour is applied to the shared paint just before its text is drawn.
            textPaint.setColor(item.color);
            c.drawText(text, textX, textY, textPaint);
        }
    }

    /**
     * One axis of the chart: percent is read on a 0 to 100 scale, where 100 reaches the outer
     * outline, and color tints only that axis's label text.
     */
    public static class HexagonItem {
        public String label;
        public int percent;
        public int color;

        public HexagonItem(String label, int percent, int color) {
            this.label = label;
            this.percent = percent;
            this.color = color;
        }
    }
}
