package com.velsario.ifestarms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.widget.calendarview.MonthView;

import java.util.Calendar;

import ad.splash.render.AccountUtils;
import ad.splash.render.DbHelper;
import ad.splash.render.IdUtils;

/**
 * For the tests: a day's start, a one-off schedule stored, a picker wheel dragged, the mark a month
 * view draws on a day, a view found by type.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The start of the day (month 1-12) in the default time zone. */
    public static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /** Stores a schedule of the signed-in user (or of nobody) that doesn't repeat, due at day. */
    public static void insertSchedule(String title, long day) {
        ScheduleEntity schedule = new ScheduleEntity();
        schedule.userId = AccountUtils.getUserId();
        schedule.groupId = IdUtils.newGroupId();
        schedule.taskId = IdUtils.newTaskId();
        schedule.title = title;
        schedule.todoDate = day;
        schedule.startTime = day;
        schedule.repeatRule = "";
        DbHelper.getInstance().insertSchedule(schedule);
    }

    /** Drags a wheel by rows (positive: on to later items, negative: to earlier ones) and lets go at rest. */
    public static void drag(WheelView wheel, int rows) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 1000 - row * rows * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 1000 - row * rows, 0));
    }

    /** The bitmap monthView draws in the cell of the day at millis, or null when it draws none. */
    public static Bitmap markOf(MonthView monthView, long millis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        com.velsario.ifestarms.widget.calendarview.Calendar day = new com.velsario.ifestarms.widget.calendarview.Calendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        Bitmap[] drawn = new Bitmap[1];
        monthView.drawDayCell(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[0] = bitmap;
            }
        }, day, 0, 0, false, false);
        return drawn[0];
    }

    /** The first view of the type in view's tree (view itself included), depth first, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
