/*
 * Draws one rounded bar under the tab titles and moves it as the pager scrolls.
 * onPositionDataProvide hands over the title views. Each onPageScrolled call then measures the
 * current and next titles with left() and right() for the current mode, interpolates between them
 * into lineRect, blends the colour, sets or clears the gradient shader, and invalidates so that
 * onDraw paints lineRect. Nothing shows until the first scroll callback fills lineRect, because it
 * starts empty.
 */
package com.velsario.ifestarms.widget.magic;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the tab bar that slides from title to title with the pager. Its
 * colour blends between the colours of the two tabs, or it is painted with a left-to-right
 * gradient when gradient colours are set.
 */
public class HomeLinePagerIndicator extends View implements IPagerIndicator {

    /** As wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written only by onPageScrolled and read only by onDraw; it stays empty until the first
     * scroll callback.
     */
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * The title views in tab order, as onPositionDataProvide gives them. While the list is empty,
     * scroll callbacks are ignored.
     */
    private List<View> titles = new ArrayList<>();
    /**
     * Tab colours, cycled by position modulo their count. With 2 colours, tab 3 uses colors[1] and
     * blends toward colors[0].
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * The gradient is used only when both ends are set; while either is null no shader is set and
     * the blended colour shows.
     */
    private Integer gradientStart;
    private Integer gradientEnd;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public HomeLinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3 dp high and 10 dp wide, converted with the display density: at density 2
        // that is 6 and 20 pixels.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        // An empty call leaves no colours, and onPageScrolled then leaves the paint colour as it
        // was.
        this.colors = Arrays.asList(colors);
    }

    public void setGradientColors(Integer start, Integer end) {
        gradientStart = start;
        gradientEnd = end;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /**
     * Where the bar starts under a title in the current mode. In MODE_EXACTLY the bar is centred:
     * a title spanning 100 to 200 with lineWidth 20 gives 140 here and 160 from right().
     */
    private float left(View title) {
        if (mode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight() - lineWidth) / 2;
        }
        // Any mode value other than the two named ones falls back to the title's full width.
        return mode == MODE_WRAP_CONTENT ? title.getLeft() + title.getPaddingLeft() : title.getLeft();
    }

    private float right(View title) {
        if (mode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight() + lineWidth) / 2;
        }
        return mode == MODE_WRAP_CONTENT ? title.getRight() - title.getPaddingRight() : title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignores callbacks that come before the titles are known or that give a position outside
        // them.
        if (titles.isEmpty() || position < 0 || position >= titles.size()) {
            return;
        }
        View current = titles.get(position);
        // The last tab has no next tab, so it is measured against itself and the bar stays put.
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        // Each edge moves from the current title toward the next by positionOffset through its own
        // interpolator, so the bar can stretch and shrink as it travels. A left edge going from 0
        // to 100 at offset 0.25 with a linear interpolator lands on 25.
        lineRect.left = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits on the view's bottom edge and is lineHeight tall.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        if (!colors.isEmpty()) {
            int from = colors.get(position % colors.size());
            int to = colors.get((position + 1) % colors.size());
            // Blends from the current tab's colour to the next tab's colour; at offset 0 it is
            // exactly the current colour.
            paint.setColor((Integer) evaluator.evaluate(positionOffset, from, to));
        }
        // The gradient is rebuilt on every scroll because its two ends follow the bar's current
        // edges.
        paint.setShader(gradientStart == null || gradientEnd == null ? null : new LinearGradient(lineRect.left, 0,
                lineRect.right, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles = titleViews;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // roundRadius is 0 until it is set, which gives square corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
