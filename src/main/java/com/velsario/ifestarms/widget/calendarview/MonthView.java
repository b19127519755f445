package com.velsario.ifestarms.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month page: six rows of days, the days of the months before and after included. A subclass
 * named in CalendarView's month_view attribute draws the cells; this class draws plain ones.
 */
public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 6;
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawOverlay = true;
        if (isSelected) {
            drawOverlay = drawUnderlay(canvas, calendar, x, y, hasScheme);
        }
        if (hasScheme && drawOverlay) {
            drawOverlay(canvas, calendar, x, y);
        }
        drawDayCell(canvas, calendar, x, y, hasScheme, isSelected);
    }

    /**
     * Draws behind the selected day; returns whether its scheme mark is drawn as well.
     */
    public boolean drawUnderlay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        drawPlainSelected(canvas, x, y);
        return true;
    }

    /** Draws the mark of a day that has a scheme. */
    public void drawOverlay(Canvas canvas, Calendar calendar, int x, int y) {
        drawPlainScheme(canvas, x, y);
    }

    /** Draws the texts of a day, last. */
    public void drawDayCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                            boolean isSelected) {
        drawPlainText(canvas, calendar, x, y, isSelected);
    }
}
