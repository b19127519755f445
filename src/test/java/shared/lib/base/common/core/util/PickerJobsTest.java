/*
 * Builds the date picker through LunarPickerBuilder with the custom lunar layout, and the options
 * picker from a PickerConfig, shows each in a Robolectric activity, moves their wheels with drag
 * and checks what the select listeners receive. Host is handed to CalendarPickerLayoutListener
 * while building, but it answers getDatePicker with the picker only after build has returned and
 * the test has set the field.
 */
package shared.lib.base.common.core.util;

import static com.velsario.ifestarms.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.edit.interfaces.ITimePick;

import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.PickerConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date picker as the screens build it (LunarPickerBuilder with the solar/lunar tab layout) and
 * the options picker of the period settings, driven through their wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

    /** The screen that holds the date picker, as the fragments and activities do. */
    private static class Host implements ITimePick {
        /**
         * Null until the test assigns the result of build.
         */
        TimePickerView datePicker;

        @Override
        public void clearClock() {
        }

        @Override
        public TimePickerView getClockTimePicker() {
            // These tests have no clock picker, so this answers null.
            return null;
        }

        @Override
        public TimePickerView getDatePicker() {
            return datePicker;
        }
    }

    /**
     * The month is 0-based as in Calendar; the time is set to 9:30:00, while the milliseconds are
     * left from the current time.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, 9, 30, 0);
        return calendar;
    }

    private static String ymd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Shifts the month back to 1-based with no zero padding, so 10 March 2020 reads 2020-3-10.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void datePickerReturnsTheDayOnItsWheelsWithinItsRangeInSolarAndLunarMode() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Host host = new Host();
        final List<Date> chosen = new ArrayList<>();
        // setType shows only the year, month and day wheels, and setLunarCalendar(false) starts on
        // solar wheels; the range runs from 1 January to 15 June 2020 with 10 March preset.
        host.datePicker = new LunarPickerBuilder(activity, (date, v) -> chosen.add(date))
                .setDate(day(2020, Calendar.MARCH, 10))
                .setRangeDate(day(2020, Calendar.JANUARY, 1), day(2020, Calendar.JUNE, 15))
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(host))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLunarCalendar(false)
                .build(false);
        host.datePicker.show();
        // The wheels sit under R.id.timepicker in year, month, day order, which is why children 1
        // and 2 are the month and day wheels.
        ViewGroup wheels = (ViewGroup) host.datePicker.findViewById(R.id.timepicker);
        WheelView month = (WheelView) wheels.getChildAt(1);
        WheelView dayWheel = (WheelView) wheels.getChildAt(2);

        // March to June, then a long drag runs into the range's last day, the 15th
        drag(month, 3);
        // June is clipped at the range end, so its day wheel offers only days 1 to 15.
        assertEquals(15, dayWheel.getItemsCount());
        // 40 is more than the 15 items, and the assertion below expects the wheel to stop at its
        // end rather than wrap.
        drag(dayWheel, 40);
        // The finish button passes the date on the wheels to the select lambda, which appends it
        // to chosen.
        host.datePicker.findViewById(R.id.tv_finish).performClick();
        assertEquals("2020-6-15", ymd(chosen.get(0)));

        // the lunar tab turns the wheels lunar: 2020 has a leap fourth month, cut at the range end
        TabLayout tabs = (TabLayout) host.datePicker.findViewById(R.id.tab_layout);
        // Tab index 1 is the lunar tab; switching converts the current day, 15 June 2020, to its
        // lunar date, the 24th of the leap fourth month, which is also the last lunar day inside
        // the range.
        tabs.getTabAt(1).select();
        assertEquals("闰四月", month.getItem(month.getCurrentItem()));
        assertEquals("廿四", dayWheel.getItem(dayWheel.getItemsCount() - 1));
        // A negative drag runs to the first item, day 1 of the leap fourth month, which is 23 May
        // 2020 in the solar calendar.
        drag(dayWheel, -40);
        host.datePicker.findViewById(R.id.tv_finish).performClick();
        assertEquals("2020-5-23", ymd(chosen.get(1)));

        // Cancel must take the picker off the screen.
        host.datePicker.findViewById(R.id.tv_cancel).performClick();
        assertFalse(host.datePicker.isShowing());
    }

    @Test
    public void optionsPickerReturnsTheChosenIndex() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array so the lambda can write the chosen index.
        final int[] chosen = {-1};
        PickerConfig config = new PickerConfig(PickerConfig.TYPE_OPTIONS);
        config.context = activity;
        config.layoutId = R.layout.pickerview_options_phy;
        config.visibleItemCount = 5;
        config.lineSpacingMultiplier = 2.8f;
        config.optionsSelectListener = (options1, options2, options3, v) -> chosen[0] = options1;
        OptionsPickerView<Integer> picker = new OptionsPickerView<>(config);
        List<Integer> days = new ArrayList<>();
        // Values 20 to 38, so index i stands for the value 20 + i and 28 is preset as index 8.
        for (int d = 20; d <= 38; d++) {
            days.add(d);
        }
        picker.setPicker(days);
        picker.setSelectOptions(days.indexOf(28));
        picker.show();
        WheelView wheel = (WheelView) ((ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0);
        // Three items down from index 8 gives index 11, the value 31.
        drag(wheel, 3);
        // returnData hands the wheel positions to optionsSelectListener, which keeps only
        // options1.
        picker.returnData();
        assertEquals(11, chosen[0]);
        assertEquals(31, (int) days.get(chosen[0]));
    }
}
