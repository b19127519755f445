package ad.splash.render;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A row of the yi/ji catalogue (CCYiJiActivity, CCYiJiAdapter): a group title with its icon
 * (type 1) or the words of that group (type 2). moreState is 1 when a group shows only its first
 * nine words and 2 when it shows them all; groups start with all their words shown.
 */
public class YiJiItem implements MultiItemEntity {
    public int itemType;
    public String title;
    public Integer iconRes;
    public int moreState = 2;
    public List<String> children;

    public YiJiItem(String title, int iconRes) {
        this.itemType = 1;
        this.title = title;
        this.iconRes = iconRes;
    }

    public YiJiItem(List<String> children) {
        this.itemType = 2;
        this.children = children;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
