/*
 * Checks DateUtils's day arithmetic against the JVM default time zone. Each test sets that zone,
 * and restoreZone puts the saved zone back afterwards so the change does not leak into other
 * tests. The helper at builds local times with seconds and milliseconds zeroed, so the expected
 * values are exact.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilsTest {

    /**
     * Captured when the instance is built, before any test changes the zone.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time's seconds and milliseconds, which set does not overwrite.
        calendar.clear();
        // Calendar months start at 0, hence month - 1.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysBetweenCountsCalendarDaysNotHours() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Only 40 minutes apart, but on either side of midnight, so one day.
        assertEquals(1, DateUtils.daysBetweenMillis(at(2024, 1, 31, 23, 30), at(2024, 2, 1, 0, 10)));
        // 2024 is a leap year, so from 1 March back to 1 February is 29 days, negative because the
        // second time is earlier.
        assertEquals(-29, DateUtils.daysBetweenMillis(at(2024, 3, 1, 8, 0), at(2024, 2, 1, 20, 0)));
        assertEquals(0, DateUtils.daysBetweenSafe(at(2024, 2, 29, 0, 0), at(2024, 2, 29, 23, 59)));

        // A 23-hour day where clocks go forward still counts as one day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // 9 March has 23 hours, as the next test shows, so noon to noon is 47 hours; dividing by
        // 24 hours would give 1 instead of 2.
        assertEquals(2, DateUtils.daysBetweenSafe(at(2025, 3, 8, 12, 0), at(2025, 3, 10, 12, 0)));
    }

    @Test
    public void dayStartAndEndBoundTheDayInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        long noon = at(2025, 3, 9, 12, 0);
        assertEquals(at(2025, 3, 9, 0, 0), DateUtils.getDayStartMillis(noon));
        assertEquals(at(2025, 3, 10, 0, 0) - 1, DateUtils.getDayEndMillis(noon));
        // 23 hours less 1 ms, because the end is the last millisecond before the next day starts.
        assertEquals(23L * 60 * 60 * 1000 - 1, DateUtils.getDayEndMillis(noon) - DateUtils.getDayStartMillis(noon));
        // The date comes from the first argument and only the time of day from the second.
        assertEquals(at(2025, 3, 9, 9, 45), DateUtils.combineDateAndTime(noon, at(2020, 7, 1, 9, 45)));
    }

    @Test
    public void sameDayFollowsMidnightNotTwentyFourHours() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(DateUtils.isSameDayMillis(at(2024, 5, 1, 0, 1), at(2024, 5, 1, 23, 59)));
        assertFalse(DateUtils.isSameDayMillis(at(2024, 5, 1, 23, 59), at(2024, 5, 2, 0, 1)));
        assertEquals("2024年5月1日", DateUtils.formatChineseFullDate(at(2024, 5, 1, 23, 59)));
    }
}
