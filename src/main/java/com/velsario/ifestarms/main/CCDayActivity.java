/*
 * Hosts three tabbed pages, each a CCDayFragment, under a MagicIndicator title bar. The titles
 * list drives the navigator's count and labels, and the fragments list feeds the ViewPager2
 * adapter, so the two lists must keep the same length and order. Swiping is turned off, so pages
 * change when a title tap calls setCurrentItem. IndicatorBinder links the indicator to the pager.
 * All content is built locally in onViewInitialized, and performDataRequest does nothing.
 */
package com.velsario.ifestarms.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.main.adapter.CCViewPagerAdapter;
import com.velsario.ifestarms.main.fragment.CCDayFragment;
import com.velsario.ifestarms.widget.magic.HomeLinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import ad.splash.render.IndicatorBinder;
import ad.splash.render.ResourceUtils;
import ad.splash.render.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 法定节假日、二十四节气、热门节日
 */
public class CCDayActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    /**
     * Each title's click listener reads this field, so it is assigned before the navigator is
     * attached.
     */
    private ViewPager2 viewPager;
    private CommonNavigator commonNavigator;

    @Override
    public int provideContentView() {
        return R.layout.cc_day_activity;
    }

    @Override
    public void onViewInitialized() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // Index i of titles pairs with index i of fragments. The navigator and the pager are fed
        // separately, so reordering one list without the other mismatches tab labels and pages.
        final List<String> titles = new ArrayList<>();
        titles.add("法定节假日");
        titles.add("二十四节气");
        titles.add("热门节日");

        List<BaseFragment> fragments = new ArrayList<>();
        // The integer argument follows the title order, 1 to 3.
        fragments.add(CCDayFragment.newInstance(1));
        fragments.add(CCDayFragment.newInstance(2));
        fragments.add(CCDayFragment.newInstance(3));

        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the navigator's width instead of laying them out
        // as a scrolling strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles alone; with three titles and three fragments,
                // indices 0 to 2 are valid in both lists.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HomeLinePagerIndicator indicator = new HomeLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(ResourceUtils.getColor(R.color.cc_main_color),
                        ResourceUtils.getColor(R.color.cc_main_color));
                indicator.setGradientColors(ResourceUtils.getColor(R.color.cc_main_color),
                        ResourceUtils.getColor(R.color.cc_main_color));
                // Sizes are given in dp and converted to pixels, giving a 26dp by 4dp bar with 2dp
                // rounded corners.
                indicator.setLineHeight(DensityUtils.dpToPx(4.0f));
                indicator.setLineWidth(DensityUtils.dpToPx(26.0f));
                indicator.setRoundRadius(DensityUtils.dpToPx(2.0f));
                // The two interpolators shape how the line's start and end edges move between tabs
                // during a page change.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ResourceUtils.getColor(R.color.cc_color_666666));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.cc_main_color));
                // The size is in dip units, not sp, so the title text does not follow the system
                // font scale.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final so the listener can capture it; tapping a title is the
                        // way pages change, since swiping is turned off below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        //设置导航器
        magicIndicator.setNavigator(commonNavigator);
        //禁止滑动
        viewPager.setUserInputEnabled(false);
        //设置左右预加载总数
        viewPager.setOffscreenPageLimit(1);
        //三个子页面
        CCViewPagerAdapter adapter = new CCViewPagerAdapter(this, fragments);
        // An offscreen limit of 1 keeps the current page's neighbours created, so on the middle
        // page all three fragments exist.
        viewPager.setAdapter(adapter);
        //绑定
        IndicatorBinder.bind(magicIndicator, viewPager);
    }

    /**
     * Left empty because this screen starts no request of its own.
     */
    @Override
    public void performDataRequest() {
    }
}
