/*
 * Draws each day cell of a week strip in a calendar widget: the Gregorian day number, a lunar
 * label, an optional work/rest marker in the top-right corner, and up to three task dots.
 * drawDayCell is the only method that paints. It first resets the shared paints' colours for the
 * cell's state (current month, today, selected). It then draws any background or outline, the
 * texts, the marker and the dots, in that order. The task count comes from parsing the cell's
 * scheme string as JSON on every draw.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.model.CalendarScheme;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.WeekView;

import ad.splash.render.FontHelper;
import ad.splash.render.JsonStore;
import ad.splash.render.ResourceUtils;
import ad.splash.render.DensityUtils;

/**
 * Paints are shared across every cell and mutated on each draw, so every colour a cell relies on
 * must be set again in drawDayCell; otherwise it keeps the previous cell's colour.
 */
public class StarTodoWeekView extends WeekView {

    private Paint defaultPaint = new Paint();
    private Paint workStylePaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint todayBackgroundPaint = new Paint();
    private Paint currentDayTextPaint = new Paint();
    private Paint weekendTextPaint = new Paint();
    private Paint lunarPaint = new Paint();
    /**
     * Distance in px from the cell's top to the vertical centre of the work/rest label, also used
     * as its inset from the right edge.
     */
    private float workStyleOffset = DensityUtils.spToPx(7f);
    private float unusedOffset = DensityUtils.spToPx(6f);
    private float dotOffsetY = DensityUtils.dpToPx(8f);
    private float dotRadius = DensityUtils.dpToPx(3.5f);
    private float cornerRadius = DensityUtils.dpToPx(10f);
    private float dotSpacing = DensityUtils.dpToPx(5f);
    private float strokeWidth = DensityUtils.dpToPx(2f);
    private float workTextInset = DensityUtils.dpToPx(2.5f);
    private float borderInset = DensityUtils.dpToPx(1f);
    /**
     * One dp rounded to whole pixels, so the two text positions below are exact multiples; at
     * density 3 this is 3 and dayTextY becomes 54px.
     */
    private int densityUnit = dpToPx(getContext(), 1);
    public float dayTextY = 18 * densityUnit;
    public float lunarTextY = 45 * densityUnit;

    /**
     * Sets only the properties that never change per cell (style, size, alignment, boldness);
     * colours that depend on cell state are assigned in drawDayCell.
     */
    public StarTodoWeekView(Context context) {
        super(context);
        workStylePaint.setStyle(Paint.Style.FILL);
        workStylePaint.setTextSize(DensityUtils.spToPx(8f));
        workStylePaint.setFakeBoldText(true);
        workStylePaint.setColor(ResourceUtils.getColor(R.color.cc_white));
        workStylePaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        todayBackgroundPaint.setAntiAlias(true);
        todayBackgroundPaint.setStyle(Paint.Style.FILL);
        currentDayTextPaint.setAntiAlias(true);
        currentDayTextPaint.setStyle(Paint.Style.FILL);
        currentDayTextPaint.setTextAlign(Paint.Align.CENTER);
        currentDayTextPaint.setColor(Color.parseColor("#FC6260"));
        currentDayTextPaint.setFakeBoldText(true);
        currentDayTextPaint.setTextSize(DensityUtils.dpToPx(24f));
        lunarPaint.setAntiAlias(true);
        lunarPaint.setStyle(Paint.Style.FILL);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setFakeBoldText(false);
        lunarPaint.setTextSize(DensityUtils.dpToPx(12f));
        weekendTextPaint.setAntiAlias(true);
        weekendTextPaint.setStyle(Paint.Style.FILL);
        weekendTextPaint.setTextAlign(Paint.Align.CENTER);
        weekendTextPaint.setFakeBoldText(true);
        weekendTextPaint.setTextSize(dpToPx(getContext(), 24));
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive input, e.g. 1dp at
     * density 2.625 gives 3.125 and truncates to 3.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void drawDayCell(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Horizontal centre of this cell; x is the cell's left edge within the row.
        int cx = (int) (itemWidth / 2.0f + x);
        //公历文字颜色
        if (calendar.isCurrentMonth()) {
            // lunarTextPaint is reset here because the selected-today branch below turns it white
            // and the paint is reused by later cells.
            lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_color_666666));
        } else {
            lunarTextPaint.setColor(Color.parseColor("#4d666666"));
        }
        // Reset to red on every call, since selected-today cells turn the dots white.
        dotPaint.setColor(Color.parseColor("#ff0000"));
        borderPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
        todayBackgroundPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
        if (calendar.isCurrentMonth()) {
            lunarPaint.setColor(ResourceUtils.getColor(R.color.cc_main_color));
        } else {
            lunarPaint.setColor(Color.parseColor("#4dff9000"));
        }
        // Selected cells get either a solid filled background (if today) or a stroked outline;
        // unselected cells only get a light fill when they are today.
        if (isSelected) {
            weekendTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
            if (calendar.isCurrentDay()) {
                dotPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                currentDayTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                lunarPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                lunarTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
                // Fills the whole cell with the main colour, which is why every text paint for
                // this cell was switched to white above.
                RectF rect = new RectF();
                rect.left = x;
                rect.top = 0;
                rect.right = itemWidth + x;
                rect.bottom = itemHeight + 0;
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, todayBackgroundPaint);
            } else {
                currentDayTextPaint.setColor(Color.parseColor("#FC6260"));
                monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_black));
                // Left and top are inset by the full stroke width, right and bottom only by
                // borderInset, so the outline is not clipped at the cell edges.
                RectF rect = new RectF();
                rect.left = x + strokeWidth;
                rect.top = 0 + strokeWidth;
                rect.right = itemWidth + x - borderInset;
                rect.bottom = itemHeight + 0 - borderInset;
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
            }
        } else {
            monthTextPaint.setColor(FontHelper.getColor(getContext(), R.color.cc_color_333333));
            currentDayTextPaint.setColor(Color.parseColor("#FC6260"));
            weekendTextPaint.setColor(Color.parseColor("#4dfc6260"));
            if (calendar.isCurrentDay()) {
                // Overrides the main colour set above; the next cell resets it.
                todayBackgroundPaint.setColor(Color.parseColor("#f4f4f4"));
                RectF rect = new RectF();
                rect.left = x;
                rect.top = 0;
                rect.right = itemWidth + x;
                rect.bottom = itemHeight + 0;
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, todayBackgroundPaint);
            }
        }
        // Metrics come from otherMonthTextPaint for every day number, so all days share one
        // baseline whatever paint draws them.
        Paint.FontMetrics fontMetrics = otherMonthTextPaint.getFontMetrics();
        // Centres the text on y = dayTextY + 2dp: (bottom - top) / 2 - bottom moves from that
        // centre to the baseline, e.g. top -30 and bottom 8 give 19 - 8 = 11px below the centre.
        float textBaseLine = 0 + dayTextY + densityUnit * 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        if (calendar.isWeekend()) {
            // Current-month weekends use currentDayTextPaint (bold, 24dp); weekends outside the
            // month use weekendTextPaint's translucent colour.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, textBaseLine, calendar.isCurrentMonth() ? currentDayTextPaint : weekendTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, textBaseLine, calendar.isCurrentMonth() ? monthTextPaint : otherMonthTextPaint);
        }
        canvas.drawText(calendar.getLunar(), cx, lunarTextY + 0, lunarPaint);
        //调休标记：1 为班，其余为休
        if (calendar.workStyle != null) {
            if (calendar.workStyle == 1) {
                if (calendar.isCurrentMonth()) {
                    workStylePaint.setColor(Color.parseColor("#fc6260"));
                } else {
                    workStylePaint.setColor(Color.parseColor("#4dfc6260"));
                }
            } else {
                if (calendar.isCurrentMonth()) {
                    workStylePaint.setColor(Color.parseColor("#09bb71"));
                } else {
                    workStylePaint.setColor(Color.parseColor("#4d09bb71"));
                }
            }
            // White keeps the label visible on the filled background of a selected today cell.
            if (calendar.isCurrentDay() && isSelected) {
                workStylePaint.setColor(FontHelper.getColor(getContext(), R.color.cc_white));
            }

            Paint.FontMetrics fontMetrics2 = workStylePaint.getFontMetrics();
            // Same centring formula as the day number, around y = workStyleOffset; the inset added
            // in drawText then shifts the label down and left from the corner.
            float textBaseLine2 = 0 + workStyleOffset + (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom;
            String workContent = calendar.workStyle == 1 ? "班" : "休";
            canvas.drawText(workContent, itemWidth + x - workStyleOffset - workTextInset, textBaseLine2 + workTextInset, workStylePaint);
        }

        //按任务数绘制圆点
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            // Parsed on every draw; an unparseable result (null), a null list or an empty list
            // draws no dots.
            CalendarScheme calendarScheme = JsonStore.fromJson(calendar.getScheme(), CalendarScheme.class);
            if (calendarScheme != null) {
                if (calendarScheme.getTaskContentList() != null && calendarScheme.getTaskContentList().size() != 0) {
                    int taskSize = calendarScheme.getTaskContentList().size();
                    // The dot count is capped at three: one centred, two at ±dotSpacing, and three
                    // or more at cx and ±cornerRadius.
                    if (taskSize == 1) {
                        canvas.drawCircle(cx, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                    } else if (taskSize == 2) {
                        canvas.drawCircle(cx - dotSpacing, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                        canvas.drawCircle(cx + dotSpacing, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                    } else {
                        canvas.drawCircle(cx, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                        canvas.drawCircle(cx - cornerRadius, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                        canvas.drawCircle(cx + cornerRadius, lunarTextY + 0 + dotOffsetY, dotRadius, dotPaint);
                    }
                }
            }
        }
    }

    /**
     * Task dots are drawn inside drawDayCell, so this stays empty.
     */
    @Override
    public void drawOverlay(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    public boolean drawUnderlay(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Draws nothing underneath and returns false.
        return false;
    }

    /**
     * No per-pass setup is needed, because every colour is assigned inside drawDayCell.
     */
    @Override
    public void prepareDraw() {
    }
}
