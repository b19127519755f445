/*
 * Hosts two pages, an almanac CCHlFragment and a CCFortuneFragment, in a ViewPager2 under a
 * two-tab MagicIndicator strip, with a share button and a back-to-today button. Between onCreate
 * and onDestroy it listens on BusManager. CCToHlTabEvent switches the page, and
 * CCHlChangeDateEvent shows the today button only when the event's date differs from the start of
 * today taken in onResume. Share goes to whichever page is current. The today button is hidden
 * while the second page is shown, and its earlier visibility is put back on returning to the
 * first.
 */
package com.velsario.ifestarms.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.event.CCHlChangeDateEvent;
import com.velsario.ifestarms.event.CCToHlTabEvent;
import com.velsario.ifestarms.main.adapter.CCViewPagerAdapter;
import com.velsario.ifestarms.widget.magic.HomeLinePagerIndicator;

import ad.splash.render.BusManager;
import ad.splash.render.DateUtils;
import ad.splash.render.DensityUtils;
import ad.splash.render.IndicatorBinder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import ad.splash.render.ResourceUtils;
import ad.splash.render.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CCHlTabFragment extends BaseFragment {
    /**
     * Page selected once setup ends, read from the "index" argument with 0 as default.
     */
    private int startIndex;
    private CCHlFragment hlFragment;
    private CCFortuneFragment fortuneFragment;
    private ImageView todayButton;
    private ViewPager2 viewPager;
    /**
     * Start of today, refreshed on every resume so a date change while paused is noticed.
     */
    private long currentDate;
    /**
     * Null means nothing is saved; otherwise it holds the today button's visibility from when the
     * pager left page 0.
     */
    private Integer savedVisibility;

    public static CCHlTabFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        CCHlTabFragment fragment = new CCHlTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy bound the span in which bus events reach this
        // fragment.
        BusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(CCToHlTabEvent event) {
        if (viewPager != null) {
            // false jumps straight to the page with no scroll animation; before the pager exists
            // the event is ignored.
            viewPager.setCurrentItem(event.page, false);
        }
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        startIndex = arguments.getInt("index", 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hlFragment != null) {
            // Hiding this fragment is not reported to fragments inside it, so the almanac page is
            // told by hand.
            hlFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentDate = DateUtils.getTodayStartMillis();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.fitStatusBar(view.findViewById(R.id.status_bar));
        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
        todayButton = view.findViewById(R.id.iv_today);
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden at once rather than waiting for the date-change event the
                // almanac may send.
                todayButton.setVisibility(View.GONE);
                if (hlFragment != null) {
                    hlFragment.backToToday();
                }
            }
        });
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Page 0 is the almanac and page 1 the fortune page, matching the order in
                    // fragments below.
                    if (hlFragment != null && viewPager.getCurrentItem() == 0) {
                        hlFragment.showShareDialog();
                    }
                    if (fortuneFragment != null && viewPager.getCurrentItem() == 1) {
                        fortuneFragment.showShareDialog();
                    }
                }
            }
        });
        final List<String> titles = new ArrayList<>();
        titles.add("黄历");
        titles.add("运程");
        List<BaseFragment> fragments = new ArrayList<>();
        hlFragment = new CCHlFragment();
        fortuneFragment = new CCFortuneFragment();
        // Adding order fixes the page indices that the share button and the page-change callback
        // rely on.
        fragments.add(hlFragment);
        fragments.add(fortuneFragment);
        final CommonNavigator navigator = new CommonNavigator(getActivity());
        // Tabs keep their own width instead of sharing the strip's width evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HomeLinePagerIndicator tabIndicator = new HomeLinePagerIndicator(context);
                tabIndicator.setMode(2);
                tabIndicator.setColors(ResourceUtils.getColor(R.color.cc_white), ResourceUtils.getColor(R.color.cc_white));
                tabIndicator.setGradientColors(ResourceUtils.getColor(R.color.cc_white), ResourceUtils.getColor(R.color.cc_white));
                // Line size and corner radius are given in dp and turned into pixels so they scale
                // with screen density.
                tabIndicator.setLineHeight(DensityUtils.dpToPx(4.0f));
                tabIndicator.setLineWidth(DensityUtils.dpToPx(15.0f));
                tabIndicator.setRoundRadius(DensityUtils.dpToPx(2.0f));
                tabIndicator.setStartInterpolator(new AccelerateInterpolator());
                tabIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return tabIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView tabTitleView = new SimplePagerTitleView(context);
                tabTitleView.setText(titles.get(index));
                tabTitleView.setNormalColor(ResourceUtils.getColor(R.color.cc_white_60));
                tabTitleView.setSelectedColor(ResourceUtils.getColor(R.color.cc_white));
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                tabTitleView.getPaint().setFakeBoldText(true);
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // viewPager is assigned further down, but a tap can only come after
                        // onViewCreated has finished, so it is set by then.
                        viewPager.setCurrentItem(index);
                    }
                });
                return tabTitleView;
            }

        });
        magicIndicator.setNavigator(navigator);
        viewPager = view.findViewById(R.id.view_pager);
        CCViewPagerAdapter adapter = new CCViewPagerAdapter(getActivity(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: on page 0 with the button VISIBLE, moving to page 1 saves VISIBLE and
                // hides it; coming back restores VISIBLE and clears the saved value. With nothing
                // saved, selecting page 0 leaves the button as it is.
                if (position != 0) {
                    savedVisibility = todayButton.getVisibility();
                    todayButton.setVisibility(View.GONE);
                } else {
                    if (savedVisibility != null) {
                        todayButton.setVisibility(savedVisibility);
                        savedVisibility = null;
                    }
                }
            }
        });
        // Ties the tab strip to the pager so swipes move the indicator and selected title.
        IndicatorBinder.bind(magicIndicator, viewPager);
        // Runs after the adapter and callback are set, so the page-change callback also sees the
        // start page.
        viewPager.setCurrentItem(startIndex, false);
    }

    @Subscribe
    public void onEvent(CCHlChangeDateEvent event) {
        // Equal to today's start hides the button; any other date shows it so the user can jump
        // back.
        todayButton.setVisibility(currentDate == event.date ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_hl_tab_fragment;
    }
}
