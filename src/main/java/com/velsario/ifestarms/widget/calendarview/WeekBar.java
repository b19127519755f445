package com.velsario.ifestarms.widget.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.ifestarms.R;

/**
 * The row of weekday labels above the days, one child per column. A subclass named in
 * CalendarView's week_bar_view attribute brings its own children; this class makes plain ones.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Called with the selected day whenever it changes. */
    public void selectDay(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Labels the columns for the week start: 1 Sunday, 2 Monday, 7 Saturday. */
    public void applyWeekStart(int weekStart) {
        String[] weeks = getContext().getResources().getStringArray(R.array.week_string_array);
        for (int i = 0; i < 7; i++) {
            if (getChildCount() <= i) {
                TextView label = new TextView(getContext());
                label.setGravity(Gravity.CENTER);
                label.setPadding(0, 16, 0, 16);
                addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            ((TextView) getChildAt(i)).setText(weeks[(i + weekStart - 1) % 7]);
        }
    }

    /** The column of the day for the week start. */
    protected int indexOfDay(Calendar calendar, int weekStart) {
        return (CalendarView.dayOfWeek(calendar) - (weekStart - 1) + 7) % 7;
    }
}
