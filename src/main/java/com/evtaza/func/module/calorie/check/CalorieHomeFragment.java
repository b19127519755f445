/*
 * Shows a calorie home screen: a search entry, a tab strip and a ViewPager2 of food categories
 * loaded through CalorieHomeViewModel, and, outside check mode, a bottom bar for building and
 * submitting a menu held by the CalorieMenuManger singleton. Arguments are read into fields, and
 * onInitializeView then wires the views, the pager, the view model and the menu callback in that
 * order. The view model's LiveData drives handleResult, and on success bindSortTabs builds one
 * CalorieListFragment per category. Menu changes come back through the manager's callback, which
 * animates an icon toward the count badge, refreshes the badge and closes the screen after a save.
 */
package com.evtaza.func.module.calorie.check;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtaza.func.FunctionKit;
import com.evtaza.func.R;
import com.evtaza.func.base.activity.FragmentContainerFuncKitActivity;
import com.evtaza.func.base.fragment.FuncKitSimpleTitleFragment;
import com.evtaza.func.base.viewmodel.BaseViewModel;
import com.evtaza.func.base.widget.loading.FuncKitLoadingLayout;
import com.evtaza.func.base.widget.round.FuncKitRoundedImageView;
import com.evtaza.func.base.widget.viewpager.FuncKitLinePagerIndicator;
import com.evtaza.func.base.widget.viewpager.FuncKitPagerTitleView;
import com.evtaza.func.module.calorie.add.menu.CalorieMenu;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuFood;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuManger;
import com.evtaza.func.module.calorie.main.CalorieMainFragment;
import com.evtaza.func.module.calorie.search.CalorieSearchActivity;

import ad.splash.render.BundleBuilder;
import ad.splash.render.CalorieListPagerAdapter;
import ad.splash.render.ColorResolver;
import ad.splash.render.Resource;
import ad.splash.render.IndicatorBinder;
import ad.splash.render.ViewUtils;
import ad.splash.render.ResponseValidator;
import ad.splash.render.DensityUtils;
import ad.splash.render.TextBinder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CalorieHomeFragment extends FuncKitSimpleTitleFragment {

    /**
     * Bundle keys shared by buildArguments, startWithMenu and onHandleArguments; the menu and
     * dateId keys are only written by startWithMenu.
     */
    private static final String TITLE_KEY = "title";
    private static final String SHOW_BACK_KEY = "showBack";
    private static final String IS_CHECK_KEY = "isCheck";
    private static final String DATE_KEY = "date";
    private static final String MENU_KEY = "menu";
    private static final String DATE_ID_KEY = "dateId";

    private String title;
    private boolean showBack;
    /**
     * isCheck picks the check-mode layout, hides the bottom menu bar and is forwarded to the
     * search and list pages.
     */
    private boolean isCheck;
    private String date;

    /**
     * Menu to edit, supplied by startWithMenu; when it is null, initMenuCallback creates a new
     * menu named after title instead. dateId is the key handed to save and notifySaved.
     */
    private CalorieMenu menu;
    private String dateId;

    private View addLayout;
    private RecyclerView addRecyclerView;
    private CalorieAddListAdapter addAdapter;
    private FuncKitLoadingLayout loadingLayout;
    private TextView foodNumView;
    private FuncKitRoundedImageView addFoodIcon;

    private CalorieHomeViewModel viewModel;

    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private CalorieListPagerAdapter pagerAdapter;
    /**
     * Rebuilt on each successful load and handed to pagerAdapter, so a page's position matches its
     * tab index.
     */
    private final List<CalorieListFragment> fragments = new ArrayList<>();

    public static CalorieHomeFragment newInstance(boolean showBack, String title, boolean checkMode) {
        // The date is empty here, so bindSortTabs gives the list pages a path such as "/Lunch".
        Bundle bundle = buildArguments(showBack, title, checkMode, "");

        CalorieHomeFragment fragment = new CalorieHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle buildArguments(boolean showBack, String title, boolean checkMode, String date) {
        return BundleBuilder.create().putBoolean(SHOW_BACK_KEY, showBack).putString(TITLE_KEY, title).putBoolean(IS_CHECK_KEY, checkMode).putString(DATE_KEY, date).build();
    }

    @Override
    public void onInitializeView(View contentView) {
        super.onInitializeView(contentView);
        if (titleBar != null) {
            //更新title的内容
            ViewUtils.setTextSizeAndColor(titleBar.getRightBtn(),
                    DensityUtils.dpToPx(16F),
                    ColorResolver.getColor(R.color.func_kit_color_white));

            // In add mode the title reads 添加 followed by the title, e.g. 添加Lunch; in check mode it
            // is empty, and only check mode shows the right button.
            ViewUtils.setText(titleBar.getTitleView(), !isCheck ? String.format("添加%s", title) : "",
                    DensityUtils.dpToPx(18),
                    ColorResolver.getColor(R.color.func_kit_color_white));

            ViewUtils.setVisibility(showBack ? View.VISIBLE : View.GONE,
                    titleBar.getLeftBtn());

            ViewUtils.setVisibility(isCheck ? View.VISIBLE : View.GONE, titleBar.getRightBtn());
        }

        ViewUtils.setOnClickListener(contentView, R.id.search_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with two empty strings and keeps the current check mode.
                CalorieSearchActivity.Companion.start(getActivity(), "", "", isCheck);
            }
        });

        loadingLayout = contentView.findViewById(R.id.func_kit_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setClickListener(new FuncKitLoadingLayout.IClickListener() {
                @Override
                public void onErrorBtnClick() {
                    // The error button retries the same load that performDataRequest starts.
                    requestData();
                }
            });
        }

        final View bottomLayout = contentView.findViewById(R.id.func_kit_bottom_view);
        final View dividerView = contentView.findViewById(R.id.bottom_divider_view);
        foodNumView = contentView.findViewById(R.id.food_num);
        ViewUtils.setOnClickListener(contentView, R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting only asks the manager to save; the screen closes later, in
                // onSaveComplete.
                CalorieMenuManger.getInstance().save(dateId);
            }
        });

        // The bottom bar and divider serve menu building, so they are hidden in check mode.
        ViewUtils.setVisibility(!isCheck ? View.VISIBLE : View.GONE, dividerView, bottomLayout);

        //添加食材布局结构
        addFoodIcon = contentView.findViewById(R.id.iv_add_food_icon);
        addLayout = contentView.findViewById(R.id.add_layout);
        addRecyclerView = contentView.findViewById(R.id.rv_add_list);
        ViewUtils.setOnClickListener(contentView, R.id.iv_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button toggles the add list: it closes it when open, otherwise tries to
                // open it.
                if (addLayout == null) return;
                if (addLayout.getVisibility() == View.VISIBLE) {
                    hideAddLayout();
                } else {
                    showAddList();
                }
            }
        });

        ViewUtils.setOnClickListener(contentView, R.id.add_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open add layout itself dismisses it.
                hideAddLayout();
            }
        });

        // The pager adapter is created before the observer is registered in initViewModel, so
        // bindSortTabs finds it when data arrives; initMenuCallback relies on foodNumView and
        // addFoodIcon having been found above.
        initViewPager(contentView);

        initViewModel();

        initMenuCallback();
    }

    /**
     * 显示添加列表
     */
    private void showAddList() {
        // With no foods the list never opens, so an empty panel is not shown.
        if (CalorieMenuManger.getInstance().getFoodCount() <= 0) return;
        // The adapter and its vertical layout manager are created on first open and then reused.
        if (addAdapter == null && getContext() != null) {
            addAdapter = new CalorieAddListAdapter(getContext());
            if (addRecyclerView != null) {
                addRecyclerView.setAdapter(addAdapter);
                addRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }
        }

        List<CalorieMenuFood> foods = CalorieMenuManger.getInstance().getFoodList();
        // Adapter data is replaced only when the manager returns a non-empty list.
        if (foods != null && !foods.isEmpty()) {
            addAdapter.setData(foods);
            addAdapter.notifyDataSetChanged();
        }
        ViewUtils.setVisibility(View.VISIBLE, addLayout);
    }

    /**
     * 隐藏添加列表布局
     */
    private void hideAddLayout() {
        ViewUtils.setVisibility(View.GONE, addLayout);
    }

    /**
     * 初始化ViewPager2和MagicIndicator
     */
    private void initViewPager(View contentView) {
        viewPager = contentView.findViewById(R.id.vp_calorie);
        magicIndicator = contentView.findViewById(R.id.magic_calorie);

        pagerAdapter = new CalorieListPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page alive on each side; pages come from bindSortTabs, so the
        // adapter is empty until the first successful load.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        IndicatorBinder.bind(magicIndicator, viewPager);
    }

    private void initMenuCallback() {
        if (menu == null) {
            CalorieMenuManger.getInstance().createMenu(title);
        } else {
            CalorieMenuManger.getInstance().setMenu(menu);
        }
        // The badge shows the selected menu's count right away, before any change event.
        refreshFoodNumber();

        // The manager holds one callback; onDestroyView clears this one so the singleton stops
        // reaching into a destroyed view.
        CalorieMenuManger.getInstance().setMenuChangeCallback(new CalorieMenuManger.IMenuChangeCallback() {
            @Override
            public void onChange(String foodName) {
                TextBinder.bind(addFoodIcon, foodName);
                // The badge is not refreshed here but when the animation ends, so the count
                // changes as the icon arrives.
                animateAddFood();
            }

            @Override
            public void onRemove(int count) {
                // Removing the last food also closes the add list.
                ViewUtils.setVisibility(count == 0 ? View.GONE : View.VISIBLE, addLayout);
                refreshFoodNumber();
            }

            @Override
            public void onSaveComplete() {
                // Closes the screen first, then tells the manager which dateId was saved.
                finish();
                CalorieMenuManger.getInstance().notifySaved(dateId);
            }
        });
    }

    /**
     * Window coordinates from the latest animation run; a value keeps its old one when its view is
     * missing.
     */
    private int originX;
    private int originY;
    private int targetX;
    private int targetY;

    private void animateAddFood() {
        if (addFoodIcon == null) return;

        // Translation is reset before measuring so an earlier run's offset does not shift the
        // start point.
        addFoodIcon.setScaleX(0.1f);
        addFoodIcon.setScaleY(0.1f);
        addFoodIcon.setTranslationX(0);
        addFoodIcon.setTranslationY(0);
        addFoodIcon.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        if (addFoodIcon != null) {
            addFoodIcon.getLocationInWindow(location);
            originX = location[0];
            originY = location[1];
        }
        if (foodNumView != null) {
            foodNumView.getLocationInWindow(location);
            targetX = location[0];
            targetY = location[1];
        }

        // Example: the icon at (100, 800) and the badge at (300, 1500) give a move of (200, 700)
        // pixels.
        int deltaX = targetX - originX;
        int deltaY = targetY - originY;

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(addFoodIcon, "scaleX", 0.1f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(addFoodIcon, "scaleY", 0.1f, 1.2f, 1.0f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(addFoodIcon, "translationX", 0, deltaX);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(addFoodIcon, "translationY", 0, deltaY);

        // Both scales run together first, then both moves together; the set's duration applies to
        // each child, so a run takes about 600 ms.
        set.play(scaleX).with(scaleY).before(moveX).before(moveY);
        set.setDuration(300);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the icon is hidden but keeps its layout space, and the badge count is
                // updated.
                addFoodIcon.setVisibility(View.INVISIBLE);
                refreshFoodNumber();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void refreshFoodNumber() {
        if (foodNumView != null) {
            int foodCount = CalorieMenuManger.getInstance().getFoodCount();

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) foodNumView.getLayoutParams();
            // Counts from 0 to 9 get a fixed 19 dp circle; any other value gets a pill as wide as
            // its text plus 12 dp, e.g. 12 becomes the width of "12" plus 12 dp.
            if (foodCount < 0 || foodCount > 9) {
                int width = (int) (foodNumView.getPaint().measureText(String.valueOf(foodCount)) + DensityUtils.dpToPx(12F));
                layoutParams.width = width;
            } else {
                layoutParams.width = DensityUtils.dpToPx(19F);
            }

            foodNumView.setLayoutParams(layoutParams);
            foodNumView.setText(String.valueOf(foodCount));

            foodNumView.setBackground(createBadgeDrawable(foodCount));

            // Zero or negative counts hide the badge.
            foodNumView.setVisibility(foodCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static Drawable createBadgeDrawable(int num) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#ff0000"));
        // Same split as refreshFoodNumber: 0 to 9 draw a red oval, other values a red rectangle
        // whose eight radii (x and y for four corners) round it with 19 dp.
        if (num < 0 || num > 9) {
            drawable.setShape(GradientDrawable.RECTANGLE);
        } else {
            drawable.setShape(GradientDrawable.OVAL);
        }

        int radius = DensityUtils.dpToPx(19F);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return drawable;
    }

    private void initViewModel() {
        viewModel = BaseViewModel.of(this, CalorieHomeViewModel.class);
        // Every Resource emitted goes to handleResult, tied to this fragment's lifecycle.
        viewModel.getLiveData().observe(this, resource -> handleResult(resource));
    }

    private void handleResult(Resource resource) {
        if (resource == null) return;

        if (loadingLayout != null) {
            // Reset first so each status starts clean before loading, content or error is shown.
            loadingLayout.reset();
        }

        switch (resource.getStatus()) {
            case LOADING:
                if (loadingLayout != null) {
                    loadingLayout.showLoading();
                }
                break;
            case SUCCESS:
                // Success does not show content here; bindSortTabs validates the data and then
                // chooses content or error.
                bindSortTabs((CalorieHomeBean) resource.getData());
                break;
            case ERROR:
                if (loadingLayout != null) {
                    loadingLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        title = arguments.getString(TITLE_KEY);
        showBack = arguments.getBoolean(SHOW_BACK_KEY);
        isCheck = arguments.getBoolean(IS_CHECK_KEY);
        date = arguments.getString(DATE_KEY);
        menu = (CalorieMenu) arguments.getSerializable(MENU_KEY);
        dateId = arguments.getString(DATE_ID_KEY);
    }

    @Override
    public int provideContentView() {
        // Depends on isCheck having already been read from the arguments.
        return isCheck ? R.layout.func_kit_fragment_calorie_home_check :
                R.layout.func_kit_fragment_calorie_home;
    }

    @Override
    public boolean isStatusDark() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clears the shared manager's callback before the view is torn down.
        CalorieMenuManger.getInstance().setMenuChangeCallback(null);
        super.onDestroyView();
    }

    @Override
    public void performDataRequest() {
        requestData();
    }

    private void requestData() {
        if (viewModel != null) {
            viewModel.loadData();
        }
    }

    private void bindSortTabs(CalorieHomeBean data) {
        // Invalid data shows the error state and leaves the existing tabs and pages untouched.
        if (!ResponseValidator.isValid(data)) {
            if (loadingLayout != null) loadingLayout.showError();
            return;
        } else {
            if (loadingLayout != null) loadingLayout.showContent();
        }
        final List<CalorieSortBean> sortList = data.getSortList();
        final int count = sortList.size();

        fragments.clear();
        // Path such as "d/Lunch", built from date and title and passed to every list page.
        final String curDate = String.format("%s/%s", date, title);
        for (int i = 0; i <= count - 1; i++) {
            CalorieSortBean sortBean = sortList.get(i);
            // Only the first tab gets the food list delivered with the home data; the other tabs
            // receive null.
            CalorieListFragment fragment = CalorieListFragment.newInstance(sortBean, i == 0 ? data.getFoodList() : null, isCheck, curDate);
            fragments.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25F);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                FuncKitLinePagerIndicator indicator = new FuncKitLinePagerIndicator(context);
                indicator.setMode(2);
                Integer[] integers = new Integer[2];
                Integer colorStart = integers[0] = 0xfffd8e01;
                Integer colorEnd = integers[1] = 0xffff5000;
                indicator.setColors(integers);
                indicator.setGradientColors(colorStart, colorEnd);
                indicator.setLineHeight(DensityUtils.dpToPx(4F));
                indicator.setLineWidth(DensityUtils.dpToPx(20F));
                indicator.setRoundRadius(DensityUtils.dpToPx(4F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FuncKitPagerTitleView pagerTitleView = new FuncKitPagerTitleView(context);
                pagerTitleView.setText(sortList.get(index).getName());
                pagerTitleView.setNormalColor(Color.parseColor("#666666"));
                pagerTitleView.setSelectedColor(Color.parseColor("#222222"));
                pagerTitleView.setPadding(DensityUtils.dpToPx(15F),
                        0,
                        DensityUtils.dpToPx(15F),
                        0);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // Tapping a tab moves the pager to that tab's index.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return pagerTitleView;
            }
        });

        if (magicIndicator != null) {
            magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
            magicIndicator.setNavigator(commonNavigator);
        }

        if (pagerAdapter != null) {
            // The new fragment list is pushed and the whole adapter refreshed on each load.
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public static void startWithMenu(CalorieMenu menu, String date, String dateId) {
        // Opens the screen to edit an existing menu in add mode with the back button shown; the
        // title comes from menu.getName(), so menu must not be null.
        FragmentContainerFuncKitActivity.start(FunctionKit.getContext(), CalorieHomeFragment.class, false,
                BundleBuilder.create().putBoolean(SHOW_BACK_KEY, true).putBoolean(IS_CHECK_KEY, false).putSerializable(MENU_KEY, menu).putString(TITLE_KEY, menu.getName())
                        .putString(DATE_KEY, date).putString(DATE_ID_KEY, dateId).build());
    }

    public static void startFromContext(Context context, boolean showBack, String title, boolean checkMode, String date) {
        FragmentContainerFuncKitActivity.start(context, CalorieHomeFragment.class, false,
                buildArguments(showBack, title, checkMode, date));
    }

    @Override
    public void onTitleBarClick(int id) {
        if (id == 2) {
            FragmentContainerFuncKitActivity.start(getContext(), CalorieMainFragment.class, false, null);
        }
    }
}
