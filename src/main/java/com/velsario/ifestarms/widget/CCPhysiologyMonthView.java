/*
 * Draws each cell of a physiology month grid. Every cell gets a bottom and right grid line, today
 * gets a rounded outline, the day number goes at the top-left, a 班/休 tag follows right after the
 * number, and a physiology icon goes near the bottom-right. The constructor configures the paints
 * and loads the icon bitmaps once. drawDayCell then sets only per-cell colours and alpha.
 * prepareDraw, drawUnderlay and drawOverlay draw nothing.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.MonthView;

import ad.splash.render.FontHelper;
import ad.splash.render.DateUtils;
import ad.splash.render.PhysiologyUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.DensityUtils;

public class CCPhysiologyMonthView extends MonthView {

    private Paint todayStrokePaint; // 今的圆圈
    private Paint workTextPaint; // 模式文本
    private Paint fillPaint;

    private Bitmap yjqBitmap; // 易激期图标
    private Bitmap plrBitmap; // 排卵日图标
    private Bitmap plqBitmap; // 排卵期图标
    private Paint gridLinePaint;
    private int dpUnit;
    public float dayOffset;
    public float workOffset;

    public CCPhysiologyMonthView(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.cc_phy_calendar_bg);
        dpUnit = toPx(getContext(), 1);
        dayOffset = dpUnit * 18;
        workOffset = dpUnit * 45;
        todayStrokePaint = new Paint();
        todayStrokePaint.setAntiAlias(true);
        // A 1dp stroke for the outline drawn around today's cell.
        todayStrokePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        todayStrokePaint.setStyle(Paint.Style.STROKE);

        Typeface typeface = FontHelper.getTypeface(CCApp.instance, "simple.ttf");
        if (typeface != null) {
            monthTextPaint.setTypeface(typeface);
            otherMonthTextPaint.setTypeface(typeface);
        }
        monthTextPaint.setColor(Color.BLACK);
        // Left alignment makes x the left edge of the number. drawDayCell relies on this to
        // measure the number's width and place the work tag right after it.
        monthTextPaint.setTextAlign(Paint.Align.LEFT);
        otherMonthTextPaint.setTextAlign(Paint.Align.LEFT);

        workTextPaint = new Paint();
        workTextPaint.setStyle(Paint.Style.FILL);
        workTextPaint.setTextSize(DensityUtils.dpToPx(8));
        workTextPaint.setFakeBoldText(false);
        workTextPaint.setTextAlign(Paint.Align.LEFT); // 重点：使 x,y 为文字 左下角坐标

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        gridLinePaint = new Paint();
        // Grid lines are 0.5dp wide and drawn as strokes along the cell edges.
        gridLinePaint.setColor(ResourceUtils.getColor(R.color.cc_line_color));
        gridLinePaint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
        gridLinePaint.setStyle(Paint.Style.STROKE);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        // Only a BitmapDrawable yields a bitmap. Otherwise the field stays null and that icon is
        // skipped.
        Drawable drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_yjq);
        if (drawable instanceof BitmapDrawable) {
            yjqBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_plr);
        if (drawable instanceof BitmapDrawable) {
            plrBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        drawable = context.getResources().getDrawable(R.drawable.cc_icon_phy_plq);
        if (drawable instanceof BitmapDrawable) {
            plqBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    private static int toPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Each name gives the amount it converts, and the stored value is in pixels. Field
     * initializers run after super() and before the constructor body.
     */
    private float sevenDp = DensityUtils.dpToPx(7);
    private float sevenHalfDp = DensityUtils.dpToPx(7.5f);

    private float eightSpDp = DensityUtils.spToPx(8);
    private float threeHalfDp = DensityUtils.spToPx(3.5f);
    private float threeDp = DensityUtils.spToPx(3);
    private float tenSpDp = DensityUtils.spToPx(10);
    private float fiveSpDp = DensityUtils.spToPx(5);
    private float twoSpDp = DensityUtils.spToPx(2);
    private float oneSpDp = DensityUtils.spToPx(1);
    private float twoHalfSpDp = DensityUtils.spToPx(2.5f);
    private float oneHalfSpDp = DensityUtils.spToPx(1.5f);
    private float twoHalfSpGap = DensityUtils.spToPx(2.5f);
    private float halfSpDp = DensityUtils.spToPx(0.5f);
    /**
     * Offsets of the physiology icons measured back from the cell's right and bottom edges.
     */
    private float thirteenSpDp = DensityUtils.spToPx(13); // 图标右边偏移
    private float seventeenSpDp = DensityUtils.spToPx(17); // 图标下边偏移

    private Paint iconPaint;

    @Override
    public void prepareDraw() {

    }

    /**
     * 绘制日期格
     */
    @Override
    public void drawDayCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                  boolean isSelected) {
        // Each cell draws only its bottom and right edges, so neighbouring cells share one line
        // between them instead of doubling it.
        canvas.drawLine(x, y + itemHeight, x + itemWidth, y + itemHeight, gridLinePaint); // 画底部线
        canvas.drawLine(x + itemWidth, y, x + itemWidth, y + itemHeight, gridLinePaint); // 画右边线

        todayStrokePaint.setColor(ResourceUtils.getColor(R.color.cc_ff5000));
        // 绘制当天
        if (calendar.isCurrentDay()) {
            RectF rectF = new RectF();
            // The 0.5sp inset keeps roughly half of the 1dp stroke inside the cell bounds, so the
            // outline does not spill onto neighbouring cells.
            rectF.left = x + halfSpDp;
            rectF.top = y + halfSpDp;
            rectF.right = itemWidth + x - halfSpDp;
            rectF.bottom = y + itemHeight - halfSpDp;
            canvas.drawRoundRect(rectF, fiveSpDp, fiveSpDp, todayStrokePaint);
        }
        // ascent() is negative, so subtracting it puts the top of the glyphs 2.5sp below the cell
        // top. otherMonthTextPaint's metrics are used for both paints.
        float baseline = y - otherMonthTextPaint.ascent() + twoHalfSpDp;
        // 绘制日期
        canvas.drawText(String.valueOf(calendar.getDay()), x + twoHalfSpDp, baseline,
                calendar.isCurrentMonth() ? monthTextPaint : otherMonthTextPaint);

        // The width is measured with the same paint that drew the number. The tag's x depends on
        // it.
        float dayWidth = calendar.isCurrentMonth() ? monthTextPaint.measureText(String.valueOf(calendar.getDay())) : otherMonthTextPaint.measureText(String.valueOf(calendar.getDay()));
        if (calendar.workStyle != null) {
            // 绘制班次信息
            if (calendar.isCurrentMonth()) {
                if (calendar.workStyle == 1) {
                    workTextPaint.setColor(Color.parseColor("#CF3330"));// 上班
                } else {
                    workTextPaint.setColor(Color.parseColor("#23A34E"));// 休假
                }
            } else if (calendar.workStyle == 1) {
                workTextPaint.setColor(Color.parseColor("#4DCF3330"));
            } else {
                workTextPaint.setColor(Color.parseColor("#4D23A34E"));
            }
            // Same technique as the day number: the tag's glyph tops sit 3sp below the cell top.
            float baseline1 = y - workTextPaint.ascent() + threeDp;
            // The tag starts 5sp after the end of the number. With x = 100, a number 30px wide and
            // 5sp = 14px, it is drawn from x = 144.
            canvas.drawText(calendar.workStyle == 1 ? "班" : "休", fiveSpDp + x + dayWidth, baseline1, workTextPaint); // 文字
        }

        // 生理周期标签
        if (calendar.isCurrentMonth()) {
            iconPaint.setAlpha(255);
        } else {
            // 77/255 is about 30% opacity for days outside the current month.
            iconPaint.setAlpha(77); // 约30%不透明度
        }
        // Types 1, 2 and 3 pick an icon from the start-of-day time, and any other value draws
        // nothing.
        int type = PhysiologyUtils.getType(DateUtils.getDayStartMillis(calendar.getTimeInMillis()));
        if (type == 1) { // 易激期
            if (yjqBitmap != null) {
                // The icons are positioned back from the cell's bottom-right corner. The ovulation
                // day uses 17sp on both axes, the irritable period 13sp right and 17sp up, and the
                // ovulation period 13sp on both.
                canvas.drawBitmap(yjqBitmap, x + itemWidth - thirteenSpDp,
                        y + itemHeight - seventeenSpDp, iconPaint);
            }
        } else if (type == 2) { // 排卵日
            if (plrBitmap != null) {
                canvas.drawBitmap(plrBitmap, x + itemWidth - seventeenSpDp,
                        y + itemHeight - seventeenSpDp, iconPaint);
            }
        } else if (type == 3) { // 排卵期
            if (plqBitmap != null) {
                canvas.drawBitmap(plqBitmap, x + itemWidth - thirteenSpDp,
                        y + itemHeight - thirteenSpDp, iconPaint);
            }
        }
    }

    @Override
    public boolean drawUnderlay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas, Calendar calendar, int x, int y) {

    }

}
