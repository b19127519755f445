/*
 * Forwards each of ViewPager2's three page-change events to the MagicIndicator method of the same
 * name with unchanged arguments, so the indicator follows drags and selections.
 */
package ad.splash.render;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Makes a MagicIndicator follow a ViewPager2: the pager's scrolls, selections and state changes are
 * passed on to it.
 */
public class IndicatorBinder {

    /**
     * Each call registers a new callback and none is removed, so binding the same pair twice
     * delivers every event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fractional offset lets the indicator slide between tabs mid-drag.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
