package com.velsario.ifestarms.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of day cells, seven a row, drawn one cell at a time by the subclass hooks. The paints are
 * shared by every cell; CalendarView sets their text sizes when it hands the view its days.
 */
public abstract class BaseView extends View {

    CalendarView owner;
    List<Calendar> items = new ArrayList<>();

    protected int itemWidth;
    protected int itemHeight;
    protected Paint monthTextPaint = new Paint();
    protected Paint otherMonthTextPaint = new Paint();
    protected Paint lunarTextPaint = new Paint();
    private final Paint plainPaint = new Paint();

    private final int touchSlop;
    private float downX;
    private float downY;

    public BaseView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemHeight = (int) px(TypedValue.COMPLEX_UNIT_DIP, CalendarView.DEFAULT_ITEM_HEIGHT_DP);
        initPaint(monthTextPaint, 0xFF333333, CalendarView.DEFAULT_DAY_TEXT_SP);
        monthTextPaint.setFakeBoldText(true);
        initPaint(otherMonthTextPaint, 0x4D333333, CalendarView.DEFAULT_DAY_TEXT_SP);
        otherMonthTextPaint.setFakeBoldText(true);
        initPaint(lunarTextPaint, 0xFF999999, CalendarView.DEFAULT_LUNAR_TEXT_SP);
        plainPaint.setAntiAlias(true);
    }

    private void initPaint(Paint paint, int color, float sp) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, sp));
    }

    private float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Rows of seven cells this view shows. */
    abstract int rows();

    /** Draws one cell through the subclass hooks. */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                           boolean isSelected);

    void setup(CalendarView owner, List<Calendar> days) {
        this.owner = owner;
        this.items = days;
        itemHeight = owner.itemHeight;
        monthTextPaint.setTextSize(owner.dayTextSize);
        otherMonthTextPaint.setTextSize(owner.dayTextSize);
        lunarTextPaint.setTextSize(owner.lunarTextSize);
        requestLayout();
        invalidate();
    }

    /** Whether the view marks the days that suit the chosen yi item (attribute suitable_highlight). */
    public boolean isSuitableHighlight() {
        return owner != null && owner.suitableHighlight;
    }

    /** Whether the view shows the period marks (attribute physiology_visible). */
    public boolean isPhysiologyVisible() {
        return owner != null && owner.physiologyVisible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows() * itemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null || items.isEmpty()) {
            return;
        }
        itemWidth = getWidth() / 7;
        prepareDraw();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            drawCell(canvas, calendar, (i % 7) * itemWidth, (i / 7) * itemHeight,
                    !TextUtils.isEmpty(calendar.getScheme()), calendar.equals(owner.selected));
        }
    }

    /** Called once before the cells of a pass are drawn. */
    public void prepareDraw() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && owner != null && itemWidth > 0
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            int column = (int) (event.getX() / itemWidth);
            int index = (int) (event.getY() / itemHeight) * 7 + column;
            if (column < 7 && index >= 0 && index < items.size()) {
                performClick();
                owner.onDayClicked(items.get(index));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The plain selected mark: a filled circle behind the number. */
    void drawPlainSelected(Canvas canvas, int x, int y) {
        plainPaint.setColor(0xFFE03A3A);
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) / 2f - 2, plainPaint);
    }

    /** The plain scheme mark: a dot at the bottom of the cell. */
    void drawPlainScheme(Canvas canvas, int x, int y) {
        plainPaint.setColor(0xFF666666);
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight - itemHeight / 10f, itemHeight / 20f, plainPaint);
    }

    /** The plain texts: the day number above the lunar text, white on the selected mark. */
    void drawPlainText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        Paint dayPaint = calendar.isCurrentMonth() ? monthTextPaint : otherMonthTextPaint;
        int dayColor = dayPaint.getColor();
        int lunarColor = lunarTextPaint.getColor();
        if (isSelected) {
            dayPaint.setColor(Color.WHITE);
            lunarTextPaint.setColor(Color.WHITE);
        }
        float cx = x + itemWidth / 2f;
        canvas.drawText(String.valueOf(calendar.getDay()), cx, y + itemHeight / 2f, dayPaint);
        canvas.drawText(calendar.getLunar(), cx, y + itemHeight / 2f + lunarTextPaint.getTextSize() * 1.3f, lunarTextPaint);
        dayPaint.setColor(dayColor);
        lunarTextPaint.setColor(lunarColor);
    }
}
