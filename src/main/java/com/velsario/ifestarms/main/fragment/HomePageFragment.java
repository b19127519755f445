/*
 * Hosts the home screen, which has four parts: a four-tab strip bound to a ViewPager2 with four
 * fragment pages, an add button that opens the schedule editor, and a button that toggles a stored
 * home style. initViews builds all of this once the view exists. The fragment registers on the
 * event bus in onCreate and unregisters in onDestroy. Its events switch the tab, trigger the add
 * button or refresh the style icon. The style value is kept in MmkvHelper's default store; each
 * toggle rewrites it and posts a StyleChangeEvent.
 */
package com.velsario.ifestarms.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.event.AddScheduleEvent;
import com.velsario.ifestarms.event.ChangeHomeTagEvent;
import com.velsario.ifestarms.event.StyleChangeEvent;
import com.velsario.ifestarms.main.adapter.CCViewPagerAdapter;
import com.velsario.ifestarms.widget.magic.HomeLinePagerIndicator;
import com.velsario.ifestarms.widget.magic.HomePagerTitleView;

import ad.splash.render.AppConfig;
import ad.splash.render.DensityUtils;
import ad.splash.render.IndicatorBinder;
import ad.splash.render.MmkvHelper;
import ad.splash.render.StatusBarUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.greenrobot.eventbus.Subscribe;
import ad.splash.render.BusManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HomePageFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private int styleMode = 0;
    /**
     * Kept so that hide and show changes of this fragment can be passed on to the first page.
     */
    private BaseFragment firstPageFragment;
    private ImageView addButton;
    private ImageView styleToggleButton;
    private CommonNavigator navigator;

    /**
     * 设置「添加」按钮的图标（拖拽态）
     */
    private void setAddIconDrawable() {
        addButton.setImageResource(R.drawable.cc_icon_add_schedule_drag);
    }

    /**
     * 初始化首页标签栏与切换按钮
     */
    private void initViews(View view) {
        StatusBarUtils.fitStatusBar(view.findViewById(R.id
                .status_bar));
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        addButton = view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalEditActivity.start(activity, null, null, -1);
            }
        });
        // 反射调整 ViewPager2 内部 RecyclerView 的触摸斜率，降低横向滑动的灵敏度
        try {
            // The private fields are read by name. If either is not found, the exception is caught
            // and the default sensitivity stays.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);
            // 调整灵敏度
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            // For example, a slop of 8 px becomes 32 px, so a drag must travel four times as far
            // before the pager starts to move.
            int touchSlop = (int) touchSlopField.get(recyclerView);
            // 放大为 4 倍
            touchSlopField.set(recyclerView, touchSlop * 4);

        } catch (Exception ignored) {
        }
        styleToggleButton = view.findViewById(R.id.iv_change_style);
        styleToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing value reads as 0, and 1 - value flips between 0 and 1 (0 becomes 1, 1
                // becomes 0).
                int currentStyle = MmkvHelper.getIntFromDefaultOr((AppConfig.HomeConfig.homeStyle),
                        0);
                MmkvHelper.putIntToDefault((AppConfig.HomeConfig.homeStyle), 1 - currentStyle);
                updateStyleIcon(true);
            }
        });
        // Sets the starting icon without posting an event.
        updateStyleIcon(false);

        // Titles and pages are matched by position, so both lists must keep the same order and
        // length.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("我的");
        tabTitles.add("节假日");
        tabTitles.add("24节气");
        tabTitles.add("热门节日");
        final List<BaseFragment> pages = new ArrayList<>();
        pages.add(new AllFragment());
        pages.add(new CCFestivalFragment());
        pages.add(new CCSolarTermsFragment());
        pages.add(new CCHotDayFragment());
        navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HomeLinePagerIndicator indicator = new HomeLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
                indicator.setGradientColors(Color.parseColor("#ffffff"), Color.parseColor
                        ("#ffffff"));
                indicator.setLineHeight(DensityUtils.dpToPx(4));     // 线的宽度
                indicator.setLineWidth(DensityUtils.dpToPx(26));      // 线的长度
                indicator.setRoundRadius(DensityUtils.dpToPx(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                HomePagerTitleView titleView = new HomePagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setNormalColor(Color.parseColor("#80ffffff"));
                titleView.setSelectedColor(Color.parseColor("#ffffff"));
                titleView.setGravity(Gravity.BOTTOM);
                // The first tab gets 10 dp of left padding and the others 7.5 dp. Every tab has
                // 7.5 dp right padding and 9 dp bottom padding.
                titleView.setPadding(DensityUtils.dpToPx(index == 0 ? 10 : 7.5f), 0, DensityUtils
                                .dpToPx(7.5f),
                        DensityUtils.dpToPx(9));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each title view captures its own index and moves the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        CCViewPagerAdapter adapter = new CCViewPagerAdapter(getActivity(), pages);
        viewPager.setUserInputEnabled(true);
        // Keeps the pages next to the current one created while it is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        firstPageFragment = pages.get(0);
        IndicatorBinder.bind(magicIndicator,
                viewPager);
        setAddIconDrawable();
    }

    /**
     * 根据首页样式模式更新切换按钮图标，并按需通知样式变更事件
     */
    private void updateStyleIcon(boolean notifyChanged) {
        int styleValue = MmkvHelper.getIntFromDefaultOr((AppConfig.HomeConfig.homeStyle)
                , 0);
        // 0 is the default and shows the grid icon; any other stored value shows the list icon.
        if (styleValue == 0) {
            styleToggleButton.setImageResource(R.drawable.cc_icon_grid_style);
        } else {
            styleToggleButton.setImageResource(R.drawable.cc_icon_list_style);
        }
        if (notifyChanged) {
            // This fragment also receives the event through onStyleChangeEvent, which calls back
            // here with false, so no second event is posted.
            BusManager.getInstance().post(new StyleChangeEvent());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(ChangeHomeTagEvent event) {
        // Jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(event.index, false);
    }

    @Subscribe
    public void onEvent(AddScheduleEvent event) {
        // addButton is set only in initViews, so an event that arrives before the view exists is
        // ignored. Otherwise it acts like a tap and opens the editor.
        if (addButton != null) {
            addButton.performClick();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the first page is told about the change; the other pages are not.
        firstPageFragment.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Subscribe
    public void onStyleChangeEvent(StyleChangeEvent event) {
        updateStyleIcon(false);
    }
}
