/*
 * List entry for a multi-type adapter. getItemType returns the public itemType field, which picks
 * the row kind from the listed constants. The other fields are set directly by callers.
 */
package ad.splash.render;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import java.util.List;

/**
 * 日程 RecyclerView 的多类型数据项。
 */
public class ScheduleItem implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_SECTION = 3;
    public static final int TYPE_DIVIDER = 4;
    public static final int TYPE_ADD = 5;
    public static final int TYPE_EDIT = 6;
    public static final int TYPE_DELETE = 7;
    public static final int TYPE_EMPTY = 8;

    public int itemType;
    public long timestamp;
    public ExpressAdEntity detail;
    public List<ScheduleEntity> schedules;

    /** 创建类型为 TYPE_EMPTY 的占位项 */
    public static ScheduleItem createPlaceholder() {
        ScheduleItem item = new ScheduleItem();
        // Only the type is set, so timestamp stays 0 and detail and schedules stay null.
        item.itemType = TYPE_EMPTY;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
