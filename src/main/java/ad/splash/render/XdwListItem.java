package ad.splash.render;

import android.util.Pair;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velsario.ifestarms.main.entity.CCAssistanceEntity;

import java.util.List;

/**
 * One row of the almanac detail list (CCXdwActivity, CCXdwAdapter): a section title with its
 * description (type 1), a list of label/text pairs (type 2) or the yi/ji block (type 3).
 */
public class XdwListItem implements MultiItemEntity {
    public int itemType;
    public String title;
    public String desc;
    public List<Pair<String, String>> list;
    public List<CCAssistanceEntity> yi;
    public List<CCAssistanceEntity> ji;

    public static XdwListItem createTitle(String title, String desc) {
        XdwListItem item = new XdwListItem();
        item.itemType = 1;
        item.title = title;
        item.desc = desc;
        return item;
    }

    public static XdwListItem createPairs(List<Pair<String, String>> list) {
        XdwListItem item = new XdwListItem();
        item.itemType = 2;
        item.list = list;
        return item;
    }

    public static XdwListItem createYiJi(List<CCAssistanceEntity> yi, List<CCAssistanceEntity> ji) {
        XdwListItem item = new XdwListItem();
        item.itemType = 3;
        item.yi = yi;
        item.ji = ji;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
