/*
 * Plain JUnit checks of the lunar calendar helpers against known dates, with no Android runtime.
 * They cover conversion both ways, solar terms, ganzhi titles, zodiac, double-hour ranges,
 * festivals and the edges of the lunar table. Dates come from TestSupport.day as day-start millis.
 */
package ad.splash.render;

import static com.velsario.ifestarms.TestSupport.day;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsario.ifestarms.main.entity.SolarEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LunarCalendarTest {

    /**
     * solarToLunar returns year, month, day and leap flag first, plus later fields (indices 4 and
     * 5 are used below). The copy keeps only the first four so assertArrayEquals can compare them.
     */
    private static long[] lunar(long millis) {
        return Arrays.copyOf(LunarCalendarHelper.solarToLunar(millis), 4);
    }

    @Test
    public void knownDatesConvertBothWays() {
        // Each side of the Spring Festival of 2024 (there was no 腊月三十 in lunar 2024, so 除夕 of
        // 2025 is the 29th), and a leap month.
        assertArrayEquals(new long[]{2024, 1, 1, 0}, lunar(day(2024, 2, 10)));
        // The day before the festival is the 30th of the twelfth month of lunar 2023.
        assertArrayEquals(new long[]{2023, 12, 30, 0}, lunar(day(2024, 2, 9)));
        assertArrayEquals(new long[]{2024, 12, 29, 0}, lunar(day(2025, 1, 28)));
        // The fourth field 1 marks a leap month: 22 March 2023 is the first day of leap month 2.
        assertArrayEquals(new long[]{2023, 2, 1, 1}, lunar(day(2023, 3, 22)));
        assertArrayEquals(new long[]{2023, 3, 1, 0}, lunar(day(2023, 4, 20)));
        // 31 January 1900 is the first day of the table's first lunar year.
        assertArrayEquals(new long[]{1900, 1, 1, 0}, lunar(day(1900, 1, 31)));
        assertEquals(day(2024, 2, 10), LunarCalendarHelper.lunarToSolar(2024, 1, 1, false));
        assertEquals(day(2023, 3, 22), LunarCalendarHelper.lunarToSolar(2023, 2, 1, true));
        assertEquals(day(2024, 9, 17), LunarCalendarHelper.lunarToSolar(2024, 8, 15, false));
        // Lunar 2024 has no leap second month, so the conversion gives -1.
        assertEquals(-1, LunarCalendarHelper.lunarToSolar(2024, 2, 1, true));
        assertEquals("闰二月初一", LunarUtils.formatLunarDate(day(2023, 3, 22)));
        assertEquals("腊月廿九", LunarUtils.formatLunarDate(day(2025, 1, 28)));
        // The flag true adds the lunar year prefix.
        assertEquals("2024年正月初一", CalendarUtils.formatDate(day(2024, 2, 10), true));
    }

    @Test
    public void solarTermsFallOnTheirDays() {
        assertEquals("清明", LunarUtils.getFestival(2024, 4, 4));
        // A day with no festival or term gives the empty string.
        assertEquals("", LunarUtils.getFestival(2024, 4, 5));
        // 冬至 2021 came at 23:59 Beijing time: still the 21st.
        assertEquals("冬至", LunarUtils.getFestival(2021, 12, 21));
        // With 0 as the second argument, the whole year's 24 terms come back, and 立春 is third in
        // the list.
        List<SolarEntity> terms = SolarTermUtils.getSolarTerms(2024, 0);
        assertEquals(24, terms.size());
        assertEquals("立春", terms.get(2).name);
        // Term times are day-start millis, the same form day() returns.
        assertEquals(day(2024, 2, 4), terms.get(2).time);
        assertEquals(3, SolarTermUtils.getSolarTerms(2025, 3).size());
    }

    @Test
    public void ganZhiZodiacAndHoursOfADay() {
        long springFestival = day(2024, 2, 10);
        assertEquals("甲辰年 丙寅月 甲辰日", AlmanacDataUtils.getLunarTitle(springFestival));
        assertEquals("龙", AlmanacDataUtils.getZodiac(springFestival));
        // The eve is still in the year of the rabbit, though the month changed at 立春 (Feb 4).
        assertEquals("兔", AlmanacDataUtils.getZodiac(day(2024, 2, 9)));
        assertEquals("癸卯年 丙寅月 癸卯日", AlmanacDataUtils.getLunarTitle(day(2024, 2, 9)));
        // getMonthText leaves off 月, which the test appends; 3 February comes before 立春, so the
        // month is still 乙丑.
        assertEquals("乙丑月", AlmanacDataUtils.getMonthText(day(2024, 2, 3)) + "月");
        long[] fields = LunarCalendarHelper.solarToLunar(springFestival);
        // Field 4 is 2 on this day and, with field 5, feeds the twelve-god, day prefix and
        // chong-sha lookups.
        assertEquals(2, fields[4]);
        assertEquals("满日", AlmanacDataUtils.getTwelveGod((int) fields[4], (int) fields[5]));
        assertEquals("辰日冲戌煞南", LunarCalendarHelper.getDayPrefix((int) fields[5])
                + AlmanacDataUtils.getChongSha((int) fields[5]));
        int[] ziHour = AlmanacDataUtils.getHourRanges(springFestival).get(0);
        // The first range is {0, 23, 1}: index 0, running from 23:00 to 1:00 across midnight.
        assertArrayEquals(new int[]{0, 23, 1}, ziHour);
        assertEquals("甲子", LunarCalendarHelper.getShichenName(ziHour[0]));
        // One day later, the first hour's stem moves from 甲子 to 丙子.
        assertEquals("丙子", LunarCalendarHelper.getShichenName(AlmanacDataUtils.getHourRanges(day(2024, 2, 11)).get(0)[0]));
        assertEquals("11:00-13:00", DaySelection.getSlotRange("午"));
    }

    @Test
    public void festivalsOnTheirDates() {
        assertTrue(FestivalHelper.getFestivals(day(2024, 9, 17)).contains("中秋节"));
        assertEquals(Arrays.asList("除夕"), FestivalHelper.getFestivals(day(2025, 1, 28)));
        assertTrue(FestivalHelper.getFestivals(day(2024, 5, 12)).contains("母亲节"));
        // From 2 August 2024, the first upcoming hot day is 七夕, on 10 August.
        List<AlmanacEntity> hot = CalendarUtils.getHotDays(day(2024, 8, 2));
        assertEquals("七夕节", hot.get(0).title);
        assertEquals(day(2024, 8, 10), hot.get(0).date);
    }

    @Test
    public void datesOutsideTheTableGiveNoLunarDateAndNoAlmanacKey() {
        long before = day(1899, 6, 1);
        // Before the table, the first four fields are all 0 and field 4 is -1, which the
        // twelve-god lookup turns into "".
        assertArrayEquals(new long[]{0, 0, 0, 0}, lunar(before));
        assertEquals(-1, LunarCalendarHelper.solarToLunar(before)[4]);
        assertEquals("", LunarUtils.formatLunarDate(before));
        assertEquals("", AlmanacDataUtils.getTwelveGod(-1, 0));
        // 2100 lies past the table's end, so the conversion gives -1.
        assertEquals(-1, LunarCalendarHelper.lunarToSolar(2100, 1, 1, false));
        // 1900-01-01 is the twelfth month of lunar 1899, which the calendar still knows.
        assertEquals("腊月初一", LunarUtils.formatLunarDate(day(1900, 1, 1)));
    }
}
