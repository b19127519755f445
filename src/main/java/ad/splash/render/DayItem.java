package ad.splash.render;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the holiday, solar term and festival lists (CCDayAdapter): type 1 is a year header,
 * type 2 a day with its name and an optional description.
 */
public class DayItem implements MultiItemEntity {

    public int itemType;
    public int year;
    public String name;
    public long time;
    public CharSequence desc;

    public static DayItem header(int year) {
        DayItem item = new DayItem();
        item.itemType = 1;
        item.year = year;
        return item;
    }

    public static DayItem item(long time, String name, CharSequence desc) {
        DayItem item = new DayItem();
        item.itemType = 2;
        item.time = time;
        item.name = name;
        item.desc = desc;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
