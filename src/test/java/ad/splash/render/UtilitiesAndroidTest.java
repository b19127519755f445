/*
 * Robolectric tests of two date calculations. The first covers CountdownFormatter's chain of text
 * nodes for a span between two dates; the second covers MenstrualCycleCalculator's map of day
 * types and its reminder lists. Instants come from UtilitiesTest.millis in local time.
 */
package ad.splash.render;

import static ad.splash.render.UtilitiesTest.millis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.velsario.ifestarms.utils.MenstrualCycleCalculator;
import com.velsario.ifestarms.utils.MenstrualCycleCalculator.DayType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesAndroidTest {

    @Test
    public void dateRingBorrowsAYearAndAMonth() {
        // 20 Nov 2023 to 5 Mar 2024 (106 days): 1 year -8 months borrows to 4 months, and the 20th
        // after the 5th takes one more back, so 3 months and the 14 days from 20 Feb (a leap Feb).
        SpanNode node = CountdownFormatter.buildPlainDateText(millis(2023, Calendar.NOVEMBER, 20, 8),
                millis(2024, Calendar.MARCH, 5, 8), 106, CountdownFormatter.UNIT_MONTH);
        // The chain runs months and days, then weeks and days (106 = 15 × 7 + 1), then plain days.
        assertEquals("3月14天", node.text.toString());
        assertEquals("15周1天", node.next.text.toString());
        assertEquals("106 天", node.next.next.text.toString());
        // The fourth node's type is the unit that was passed in.
        assertEquals(CountdownFormatter.UNIT_MONTH, node.next.next.next.type);
    }

    @Test
    public void ovulationDayIsFourteenDaysBeforeTheNextPeriod() {
        // One day in milliseconds.
        long day = 24L * 60 * 60 * 1000;
        long start = millis(2024, Calendar.MAY, 1, 0);
        // A 5-day period and a 28-day cycle from start, queried over start to start + 27 days,
        // with reminder keys 0 and 1.
        Pair<Map<Long, DayType>, Map<Integer, List<Long>>> result = MenstrualCycleCalculator
                .buildCycleSchedule(start, 5, 28, start, start + 27 * day, Arrays.asList(0, 1));
        Map<Long, DayType> days = result.first;
        // Period days are 0 to 4, so day 5 has no entry.
        assertEquals(DayType.MENSTRUATION, days.get(start + 4 * day));
        assertNull(days.get(start + 5 * day));
        assertEquals(DayType.OVULATION_PERIOD, days.get(start + 9 * day));
        // The next period falls on day 28, and 28 − 14 = 14 gives the ovulation day.
        assertEquals(DayType.OVULATION_DAY, days.get(start + 14 * day));
        // The ovulation window runs from day 9 to day 18, five days before the ovulation day and
        // four after.
        assertEquals(DayType.OVULATION_PERIOD, days.get(start + 18 * day));
        assertNull(days.get(start + 19 * day));
        // Key 0 lists start itself.
        assertEquals(Arrays.asList(start), result.second.get(0));
        // The day-before reminder falls before the queried range.
        assertEquals(0, result.second.get(1).size());
    }
}
