/*
 * Plain JUnit checks of small helpers. They cover WeightedPercentile's trimming by total weight,
 * JuneWindowHelper's window, MeridianLookup's fallback entry, LongRangeIterator's unsigned order,
 * and the server Gson factory's handling of a field of the wrong type. millis() here is shared
 * with UtilitiesAndroidTest.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velsario.ifestarms.http.GsonTypeAdapterFactory;
import com.velsario.ifestarms.main.entity.BatchPullResponse;

import java.util.Calendar;
import java.util.NoSuchElementException;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void weightedPercentileTrimsOldestWeightFirst() {
        // The total weight kept is at most 10.
        WeightedPercentile percentile = new WeightedPercentile(10);
        percentile.add(2, 10f);
        percentile.add(3, 20f);
        percentile.add(5, 30f);
        // Weights 2, 3 and 5 put value 20 over the cumulative span 2 to 5, so the half mark at 5
        // lands on 20.
        assertEquals(20f, percentile.percentile(0.5f), 0f);
        // Total 12 > 10: the oldest sample (weight 2, value 10) goes, and the median moves up.
        percentile.add(2, 40f);
        // The samples are now 20(3), 30(5) and 40(2): the half mark at 5 falls in 30's span 3 to
        // 8, while 0.1 (mark 1) still falls in 20's span.
        assertEquals(30f, percentile.percentile(0.5f), 0f);
        assertEquals(20f, percentile.percentile(0.1f), 0f);
    }

    @Test
    public void windowIsTheThirdSundayOfJune() {
        // 1 June 2025 is itself a Sunday, so the third Sunday is the 15th.
        Calendar start = JuneWindowHelper.computeWindowStart(2025);
        assertEquals(Calendar.JUNE, start.get(Calendar.MONTH));
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH));
        // 23:00 on the 15th is inside the window, but 9:00 on the 22nd is already outside.
        assertTrue(JuneWindowHelper.isInWindow(millis(2025, Calendar.JUNE, 15, 23)));
        assertFalse(JuneWindowHelper.isInWindow(millis(2025, Calendar.JUNE, 22, 9)));
    }

    @Test
    public void unknownBranchGetsTheHaiEntry() {
        MeridianInfo info = MeridianLookup.getMeridian("子时");
        // These fields are the ones of the entry the lookup falls back to.
        assertEquals("三焦经：通经百脉", info.hxgn);
        assertEquals("静养", info.yiList[0]);
        assertEquals("熬夜", info.jiArray[0]);
    }

    @Test
    public void longRangeIteratorRunsInUnsignedOrder() {
        // Signed, MAX_VALUE is past MIN_VALUE; unsigned, MIN_VALUE (2^63) comes right after it.
        LongRangeIterator iterator = new LongRangeIterator(Long.MAX_VALUE, Long.MIN_VALUE, 1);
        assertEquals(Long.MAX_VALUE, iterator.nextUnsigned());
        // next() yields the second value in a form whose text is the unsigned decimal 2^63, not
        // the signed MIN_VALUE.
        assertEquals("9223372036854775808", String.valueOf(iterator.next()));
        assertFalse(iterator.hasNext());
        // Once the range is used up, nextUnsigned throws NoSuchElementException.
        try {
            iterator.nextUnsigned();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void serverGsonReadsAMistypedObjectFieldAsNullAndKeepsTheRest() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();
        BatchPullResponse.BatchPullData data = gson.fromJson("{\"name\":{\"a\":1,\"b\":2},\"tag\":5}",
                BatchPullResponse.BatchPullData.class);
        // name arrives as an object and reads as null, while tag after it still reads as 5.
        assertNull(data.name);
        assertEquals(5, data.tag);
    }

    /**
     * month is Calendar's zero-based constant; clear() zeroes the seconds and milliseconds, and
     * the default time zone applies.
     */
    static long millis(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }
}
