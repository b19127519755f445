// Stand-in: a small working replacement for the MagicIndicator library
// (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the tab titles that follows the pager.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views in tab order, laid out in the indicator's coordinates. */
    void onPositionDataProvide(List<View> titleViews);
}
