/*
 * Runs under Robolectric with the app's Application class, so the almanac database and its helpers
 * can load. The first test turns one solar date into lunar fields and uses fields 4 and 5 to read
 * yi/ji, lucky and unlucky gods, hour fortunes and explanations. The second feeds holiday work
 * items into HolidayConfig and checks the holiday order and the work-and-rest text.
 */
package ad.splash.render;

import static com.velsario.ifestarms.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.GoodIllLuckEntity;
import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.main.entity.AlmanacHourBean;
import com.velsario.ifestarms.main.entity.WorkEntity.WorkItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CCApp.class)
public class AlmanacDatabaseTest {

    @Test
    public void aDayHasItsYiJiGodsHoursAndExplanations() {
        // 2024-02-10, a 甲辰 day in the 寅 month: a 满 day, whose yi holds 开仓, but 甲 days must not
        // open the granary (Peng Zu), so it is a ji.
        long[] fields = LunarCalendarHelper.solarToLunar(day(2024, 2, 10));
        // The yi/ji row is looked up by fields 4 and 5 of solarToLunar's result.
        AvoidSuitableEntity yiJi = AlmanacDao.query((int) fields[4], (int) fields[5]);
        assertTrue(yiJi.suitable.contains("纳财"));
        assertFalse(yiJi.suitable.contains("开仓"));
        assertTrue(yiJi.avoid.contains("开仓"));

        GoodIllLuckEntity gods = AlmanacDatabaseHelper.getInstance().getGoodIllLuck((int) fields[4], (int) fields[5]);
        assertFalse(gods.luck.isEmpty());
        assertFalse(gods.ferocious.isEmpty());

        List<VernacularEntity> explained = VernacularUtils.getVernacularList(yiJi.suitable);
        // Each space-separated suitable entry gets one explanation, in the same order.
        assertEquals(yiJi.suitable.split(" ").length, explained.size());
        assertEquals(yiJi.suitable.split(" ")[0], explained.get(0).name);
        // The TaiShen text for this day yields exactly one explained entry.
        assertEquals(1, VernacularUtils.getVernacularList(AlmanacDataUtils.getTaiShen((int) fields[5])).size());

        AlmanacHourBean hours = VernacularUtils.getHourBean(day(2024, 2, 10), (int) fields[5]);
        // One entry for each of the twelve two-hour periods.
        assertEquals(12, hours.getHourList().size());
        // The 戌 hour clashes with the 辰 day.
        assertEquals("甲戌凶", hours.getHourList().get(10));
        // A clashing hour lists nothing as suitable.
        assertEquals("", hours.getExpandList().get(10).getSuitable());
        assertTrue(hours.getExpandList().get(10).getAvoid().contains("嫁娶"));

        // An out-of-range first key gives no row rather than a default.
        assertNull(AlmanacDao.query(-1, (int) fields[5]));
    }

    @Test
    public void statutoryHolidaysCarryTheirWorkAndRestDays() {
        List<WorkItemData> items = new ArrayList<>();
        // The asserted text reads these eight days as 28 January to 4 February, so day(2025, 1,
        // 32) must land on 1 February.
        for (int d = 28; d <= 35; d++) {
            items.add(item(2, day(2025, 1, d)));
        }
        // Type 1 items are working days and type 2 items are rest days, as the expected 春节 text
        // shows.
        items.add(item(1, day(2025, 1, 26)));
        items.add(item(1, day(2025, 2, 8)));
        // A working day outside the spring festival span; the asserted 春节 text names only 26
        // January and 8 February.
        items.add(item(1, day(2025, 4, 27)));
        HolidayConfig.setWorkItems(items);

        // Counting from 2 January 2025, this year's 元旦 has passed, so it comes last in the
        // expected list.
        List<AlmanacEntity> holidays = CalendarUtils.getFestivals(day(2025, 1, 2));
        assertEquals(Arrays.asList("春节", "清明节", "劳动节", "端午节", "国庆节", "中秋节", "元旦"), names(holidays));
        assertEquals(day(2025, 1, 29), holidays.get(0).date);
        assertEquals("1月28日至2月4日放假，共8天，1月26日、2月8日上班",
                CalendarUtils.getWorkAndRest(holidays.get(0).workAndRest, "春节", null).toString());
        // 清明节 has no work items, so its text is empty.
        assertEquals("", CalendarUtils.getWorkAndRest(holidays.get(1).workAndRest, "清明节", null).toString());
    }

    private static WorkItemData item(int type, long date) {
        WorkItemData item = new WorkItemData();
        item.type = type;
        item.targetDate = date;
        return item;
    }

    private static List<String> names(List<AlmanacEntity> entities) {
        List<String> names = new ArrayList<>();
        for (AlmanacEntity entity : entities) {
            names.add(entity.title);
        }
        return names;
    }
}
