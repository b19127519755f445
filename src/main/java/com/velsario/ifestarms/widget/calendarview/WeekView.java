package com.velsario.ifestarms.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week page: a single row of seven days. A subclass named in CalendarView's week_view
 * attribute draws the cells; this class draws plain ones. The hooks are MonthView's, without y.
 */
public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 1;
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawOverlay = true;
        if (isSelected) {
            drawOverlay = drawUnderlay(canvas, calendar, x, hasScheme);
        }
        if (hasScheme && drawOverlay) {
            drawOverlay(canvas, calendar, x);
        }
        drawDayCell(canvas, calendar, x, hasScheme, isSelected);
    }

    /**
     * Draws behind the selected day; returns whether its scheme mark is drawn as well.
     */
    public boolean drawUnderlay(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        drawPlainSelected(canvas, x, 0);
        return true;
    }

    /** Draws the mark of a day that has a scheme. */
    public void drawOverlay(Canvas canvas, Calendar calendar, int x) {
        drawPlainScheme(canvas, x, 0);
    }

    /** Draws the texts of a day, last. */
    public void drawDayCell(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        drawPlainText(canvas, calendar, x, 0, isSelected);
    }
}
