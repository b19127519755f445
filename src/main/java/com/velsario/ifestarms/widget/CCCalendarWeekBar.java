/*
 * Shows the weekday header row. It inflates the label layout into itself, writes each column's
 * label for the chosen first day of the week, and moves the selected state to the column of the
 * chosen day, using selectedIndex to clear the previously selected child.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.widget.calendarview.Calendar;
import com.velsario.ifestarms.widget.calendarview.WeekBar;

public class CCCalendarWeekBar extends WeekBar {

    private int selectedIndex;

    public CCCalendarWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cc_calendar_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void selectDay(Calendar calendar, int firstDayOfWeek, boolean isLunar) {
        // selectedIndex starts at 0, so the first call clears child 0 before selecting the new
        // column found by indexOfDay.
        getChildAt(selectedIndex).setSelected(false);
        int dayIndex = indexOfDay(calendar, firstDayOfWeek);
        getChildAt(dayIndex).setSelected(true);
        selectedIndex = dayIndex;
    }

    @Override
    public void applyWeekStart(int weekStart) {
        // Every child is cast to TextView, so the inflated layout must contain only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(weekLabel(i, weekStart));
        }
    }

    /**
     * weekStart 1 uses the array in order. weekStart 2 shifts forward by one, so column 6 wraps to
     * weeks[0]. Any other value shifts back, so column 0 takes weeks[6]. The array needs at least
     * seven entries.
     */
    private String weekLabel(int day, int weekStart) {
        String[] weeks = getContext().getResources().getStringArray(R.array.week_string_array);
        if (weekStart == 1) {
            return weeks[day];
        } else if (weekStart == 2) {
            if (day == 6) {
                return weeks[0];
            } else {
                return weeks[day + 1];
            }
        } else {
            if (day == 0) {
                return weeks[6];
            } else {
                return weeks[day - 1];
            }
        }
    }

    private static int toPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

}
