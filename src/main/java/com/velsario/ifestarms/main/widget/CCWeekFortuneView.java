/*
 * Draws a fixed-height weekly fortune chart: five rating labels on the left, six grid lines, seven
 * column guides and a weekday row under the plot. Once seven scores are supplied, it also draws a
 * shaded area, a polyline with dots, and a marker for the selected day. setFortuneData stores the
 * scores and selected index and triggers a redraw. onDraw always paints the background layers, and
 * paints the data layers only when the array has exactly seven entries. Each data method puts 100
 * at topMargin and 0 at the bottom axis, and places day i at the centre of column i right of
 * leftMargin.
 */
package com.velsario.ifestarms.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velsario.ifestarms.R;

import ad.splash.render.DensityUtils;
import ad.splash.render.ResourceUtils;

public class CCWeekFortuneView extends View {

    /**
     * Parallel to labelColors: entry i of each is drawn together as row i, top to bottom, so both
     * arrays must keep the same length.
     */
    private final String[] fortuneLabels = {"大吉", "小吉", "平淡", "低迷", "小凶"};
    private final int[] labelColors = {
            Color.parseColor("#CF3330"), // 大吉
            Color.parseColor("#CF3330"), // 小吉
            Color.parseColor("#000000"), // 平淡
            Color.parseColor("#000000"), // 低迷
            Color.parseColor("#000000"), // 小凶
    };

    private Paint textPaint;
    /**
     * Cached once at the label text size; drawLabels relies on it even though drawWeekHeader
     * temporarily changes textPaint's size.
     */
    private Paint.FontMetrics fontMetrics;
    private Paint dotFillPaint;
    private Paint dotRingPaint;
    private Paint linePaint;
    /**
     * Used as a stroke for the selected day's vertical line and briefly switched to fill for its
     * enlarged dot; drawSelectedMarker switches it back so the next frame's line is still a
     * stroke.
     */
    private Paint selectedPaint;
    private Paint scorePaint;
    private Drawable iconDrawable;
    private Paint fillPaint;
    private Paint gridPaint;
    private Paint dividerPaint;

    private Path curvePath;

    /**
     * Null until setFortuneData is called. The height mapping puts 100 at the top and 0 at the
     * axis, so values outside that range land beyond those lines.
     */
    private int[] scores = null;
    /**
     * -1 means no day is selected; otherwise 0 to 6, matching the column and weekday index (0 is
     * 周一).
     */
    private int selectedIndex = -1;

    private float leftMargin;
    private float labelTextSize;
    private float labelGap;
    private float rowSpacing;

    private int strokeWidth = DensityUtils.dpToPx(0.5f);
    private int smallTextSize = DensityUtils.dpToPx(12);
    /**
     * 底部
     */
    private int axisPadding = DensityUtils.dpToPx(22);

    /**
     * 分数和小标距离
     */
    private int scoreGap = DensityUtils.dpToPx(4);
    /**
     * 分数数字底部留白
     */
    private int baselineOffset = DensityUtils.dpToPx(1);
    private int iconWidth = DensityUtils.dpToPx(37);
    private int iconHeight = DensityUtils.dpToPx(24);
    /**
     * Full dot diameter; drawPoints halves it to get the radius.
     */
    private int dotRadius = DensityUtils.dpToPx(7.5f);
    /**
     * 点垂直偏移
     */
    private int pointOffset = DensityUtils.dpToPx(10.5f);

    /**
     * 图片高度，包含文字和周表
     */
    private float chartHeight;
    /**
     * 第一个值距离顶部
     */
    private float topMargin;

    public CCWeekFortuneView(Context context) {
        super(context);
        initPaints();
    }

    public CCWeekFortuneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CCWeekFortuneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        leftMargin = DensityUtils.dpToPx(41);
        labelTextSize = DensityUtils.dpToPx(12);
        labelGap = DensityUtils.dpToPx(3);
        rowSpacing = DensityUtils.dpToPx(8);
        // Total measured height: the plot spans topMargin to chartHeight - axisPadding, and the
        // weekday row fills the last axisPadding.
        chartHeight = DensityUtils.dpToPx(163.75f);
        topMargin = DensityUtils.dpToPx(4.5f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(labelTextSize);
        fontMetrics = textPaint.getFontMetrics();

        dotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotFillPaint.setStyle(Paint.Style.FILL);
        dotFillPaint.setColor(Color.WHITE);

        dotRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotRingPaint.setStyle(Paint.Style.STROKE);
        dotRingPaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        dotRingPaint.setColor(Color.parseColor("#80999999"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.parseColor("#80999999"));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(strokeWidth);
        selectedPaint.setColor(Color.parseColor("#CF3330"));

        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setTextSize(DensityUtils.dpToPx(14));
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTypeface(Typeface.DEFAULT_BOLD);
        scorePaint.setTextAlign(Paint.Align.CENTER);

        iconDrawable = getResources().getDrawable(R.drawable.cc_icon_week_fortune_pp, null);
        // Bounds stay at the origin; drawSelectedMarker positions the icon by translating the
        // canvas instead.
        iconDrawable.setBounds(0, 0, iconWidth, iconHeight);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        curvePath = new Path();

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(strokeWidth);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(strokeWidth);
        dividerPaint.setColor(Color.parseColor("#0DCF3330"));
    }

    /**
     * The array reference is stored, not copied. An index outside 0 to 6, for example 7, becomes
     * -1, so neither the marker nor the 今天 label is drawn.
     */
    public void setFortuneData(int[] scores, int selectedIndex) {
        if (selectedIndex < 0 || selectedIndex > 6) {
            selectedIndex = -1;
        }
        this.scores = scores;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size with its mode ignored; height is always chartHeight, whatever
        // the parent asks.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) chartHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background layers draw even with no data, so the empty grid shows before setFortuneData
        // is called.
        drawLabels(canvas);
        drawGridLines(canvas);
        drawDividers(canvas);
        drawWeekHeader(canvas);

        if (scores == null || scores.length != 7) return;

        // Fill goes first so the polyline, dots and marker drawn by drawPoints sit on top of it.
        drawFillArea(canvas);
        drawPoints(canvas);
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float currentY = topMargin;
        for (int i = 0; i < fortuneLabels.length; i++) {
            float centerY = currentY + labelGap;
            // centerY acts as the text's top edge: subtracting the negative fontMetrics.top puts
            // the baseline one ascent below it.
            float baseline = centerY - fontMetrics.top;
            textPaint.setColor(labelColors[i]);
            canvas.drawText(fortuneLabels[i], leftMargin / 2f, baseline, textPaint);
            // Each row advances by the full text height plus rowSpacing, and labelGap is added
            // again at the start of the next row.
            currentY = centerY + (fontMetrics.bottom - fontMetrics.top + rowSpacing);
        }
    }

    private void drawGridLines(Canvas canvas) {
        int lines = 6;
        float left = leftMargin;
        float bottom = chartHeight - axisPadding;
        float top = topMargin;
        // Six lines give five equal gaps from topMargin to the axis; with initPaints' dp values
        // that is about (163.75 - 22 - 4.5) / 5 = 27.45 dp apart.
        float step = (bottom - top) / (lines - 1);
        for (int i = 0; i < lines; i++) {
            float y = top + i * step;
            // The last line, at the axis, uses the same colour as selectedPaint; the other five
            // use dividerPaint's colour.
            gridPaint.setColor(i == lines - 1 ? Color.parseColor("#CF3330") : Color.parseColor("#0DCF3330"));
            canvas.drawLine(left, y, getWidth(), y, gridPaint);
        }
    }

    private void drawDividers(Canvas canvas) {
        // Width right of leftMargin is split into seven day columns; a 360 px view with a 41 px
        // margin gives 319 / 7 ≈ 45.6 px per column and a first centre near 63.8.
        float colWidth = (getWidth() - leftMargin) / 7f;
        for (int i = 0; i < 7; i++) {
            float x = leftMargin + colWidth / 2f + i * colWidth;
            // Guides run from topMargin to chartHeight, crossing the weekday row.
            canvas.drawLine(x, topMargin, x, chartHeight, dividerPaint);
        }
    }

    private void drawFillArea(Canvas canvas) {
        float padding = pointOffset;
        float left = leftMargin;
        float right = getWidth();
        float top = topMargin;
        float bottom = chartHeight - axisPadding;
        float colWidth = (right - left) / 7f;
        float h = bottom - top;

        float[][] pts = new float[7][2];
        for (int i = 0; i < 7; i++) {
            pts[i][0] = left + colWidth / 2f + i * colWidth;
            // Same mapping as drawPoints: with score 75 and a plot height of 137, y is top + 34.25
            // before pointOffset is added.
            float y = top + (100 - scores[i]) / 100f * h;
            pts[i][1] = y + padding;
        }

        curvePath.reset();
        // The polygon starts on the axis under the first day, runs through the seven shifted
        // points and drops back to the axis under the last day, so close() seals the base.
        curvePath.moveTo(pts[0][0], bottom);
        for (int i = 0; i < 7; i++) {
            curvePath.lineTo(pts[i][0], pts[i][1]);
        }
        curvePath.lineTo(pts[6][0], bottom);
        curvePath.close();

        Path clip = new Path();
        // A low score plus pointOffset can push the upper edge below the axis; this clip keeps the
        // shading out of the weekday row.
        clip.addRect(0, 0, getWidth(), bottom, Path.Direction.CW);

        canvas.save();
        // save/restore limits the clip to this fill alone.
        canvas.clipPath(clip);

        int startColor = Color.parseColor("#33CF3330");
        int endColor = Color.parseColor("#08CF3330");
        // The vertical gradient spans the top of the plot to the axis, and CLAMP keeps the end
        // colours beyond that span.
        android.graphics.LinearGradient gradient = new android.graphics.LinearGradient(
                0, top,
                0, bottom,
                new int[]{startColor, endColor},
                null,
                android.graphics.Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradient);
        canvas.drawPath(curvePath, fillPaint);
        canvas.restore();
    }

    private void drawPoints(Canvas canvas) {
        // Half the 7.5 dp diameter, about 3.75 dp.
        float circleRadius = dotRadius * 1f / 2;
        float left = leftMargin;
        float right = getWidth();
        float top = topMargin;
        float bottom = chartHeight - axisPadding;
        float h = bottom - top;
        float colWidth = (right - left) / 7f;
        float[][] pts = new float[7][2];
        for (int i = 0; i < 7; i++) {
            pts[i][0] = left + colWidth / 2f + i * colWidth;
            float y = top + (100f - scores[i]) / 100f * h;
            pts[i][1] = y;
        }

        // Six segments join the seven consecutive points.
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(pts[i][0], pts[i][1], pts[i + 1][0], pts[i + 1][1], linePaint);
        }

        for (int i = 0; i < 7; i++) {
            // A stroke is centred on the outline, so the white fill is shrunk by half the ring
            // width to end at the ring's inner edge.
            canvas.drawCircle(pts[i][0], pts[i][1], circleRadius - dotRingPaint.getStrokeWidth() / 2f, dotFillPaint);
            canvas.drawCircle(pts[i][0], pts[i][1], circleRadius, dotRingPaint);
        }

        // The marker is drawn last, over the ordinary dots, reusing the same points.
        drawSelectedMarker(canvas, pts, circleRadius);
    }

    private void drawSelectedMarker(Canvas canvas, float[][] pts, float circleRadius) {
        if (selectedIndex == -1) return;
        int score = scores[selectedIndex];
        float x = pts[selectedIndex][0];
        float y = pts[selectedIndex][1];
        // Scores below 30 sit near the axis, so the icon and score go above the dot; score 25
        // draws above, while score 30 draws below.
        boolean above = score < 30;

        float lineTop = topMargin;
        float lineBottom = chartHeight - axisPadding;
        canvas.drawLine(x, lineTop, x, lineBottom, selectedPaint);

        // The selected dot is one stroke width larger than a normal dot and filled, covering the
        // white dot beneath.
        float ringRadius = circleRadius + strokeWidth;

        // Draw outer fill circle
        selectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, ringRadius, selectedPaint);
        // Restore stroke style
        selectedPaint.setStyle(Paint.Style.STROKE);

        // Draw icon next to the circle, then the score text on the icon
        float iconTotalHeight = iconHeight;
        // Above, the icon's bottom edge touches the top of the enlarged dot; below, its top edge
        // touches the dot's bottom.
        float iconY;
        if (above) {
            // icon above the circle
            iconY = y - ringRadius - iconTotalHeight;
        } else {
            // icon below the circle
            iconY = y + ringRadius;
        }

        float iconX = x - iconWidth / 2f;
        canvas.save();
        canvas.translate(iconX, iconY);
        if (above) {
            // rotate icon upside-down when placed above
            canvas.rotate(180f, iconWidth / 2f, iconHeight / 2f);
        }

        iconDrawable.draw(canvas);
        canvas.restore();

        // Score text sits inside the icon, on the side next to the circle
        Paint.FontMetrics fm = scorePaint.getFontMetrics();
        // Above, the text's descent ends scoreGap + baselineOffset over the dot; below, its top
        // (the negated fm.top) starts scoreGap under the dot.
        float scoreBaseline;
        if (above) {
            scoreBaseline = y - ringRadius - scoreGap - fm.bottom - baselineOffset;
        } else {
            scoreBaseline = y + ringRadius + scoreGap + (-fm.top);
        }

        canvas.drawText(String.valueOf(score), x, scoreBaseline, scorePaint);
    }

    private void drawWeekHeader(Canvas canvas) {
        String[] labels = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        float bottom = chartHeight - axisPadding;
        float areaHeight = axisPadding;

        // textPaint is shared with drawLabels, so its size, colour and alignment are saved here
        // and restored at the end.
        float originalSize = textPaint.getTextSize();
        int originalColor = textPaint.getColor();
        Paint.Align originalAlign = textPaint.getTextAlign();
        textPaint.setTextSize(smallTextSize);

        textPaint.setTextAlign(Paint.Align.CENTER);

        // This baseline centres the glyph box in the axisPadding band: the band's centre minus the
        // midpoint of the font's top and bottom.
        float smallTextY = bottom + areaHeight / 2f - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2f;
        float colWidth = (getWidth() - leftMargin) / 7f;

        for (int i = 0; i < 7; i++) {
            float x = leftMargin + colWidth / 2f + i * colWidth;
            String text = labels[i];
            // The selected column shows 今天 in the app colour instead of its weekday, even when no
            // scores are set.
            if (i == selectedIndex) {
                text = "今天";
                textPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
            } else {
                textPaint.setColor(Color.parseColor("#000000"));
            }
            canvas.drawText(text, x, smallTextY, textPaint);
        }

        textPaint.setTextSize(originalSize);
        textPaint.setColor(originalColor);
        textPaint.setTextAlign(originalAlign);
    }
}
