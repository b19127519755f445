/*
 * A horizontal bar of equal-width tabs built from a TabItem list, with one tab selected at a time.
 * setData inflates a view for each item, stores that view's icon and text views back on the item,
 * and clicks the first tab. Each click selects that item, clears the others and reports its type
 * to tabSelectListener. selectTab goes through the same click path by type. A calendar-type tab
 * shows today's day of the month, refreshed whenever the window regains focus.
 */
package com.velsario.ifestarms.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;

import ad.splash.render.DateUtils;
import ad.splash.render.TabItem;
import ad.splash.render.TabType;

import java.util.List;

public class HomeTabLayout extends LinearLayout {

    /**
     * Items in child order: child view i was added for tabs.get(i) by setData.
     */
    public List<TabItem> tabs;

    public ITabSelectListener tabSelectListener;
    /**
     * Day-of-month label of the calendar tab. It stays null if no tab has type CALENDAR; if
     * several do, the last one is kept.
     */
    private TextView dateView;

    public HomeTabLayout(Context context) {
        this(context, null);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Refreshing on focus means a day that changed while the window was in the
                // background shows when the user returns.
                if (hasFocus && dateView != null) {
                    dateView.setText(String.valueOf(DateUtils.getDayOfMonth(System.currentTimeMillis())));
                }
            }
        });

    }

    public void selectTab(int tabType) {
        // setData must have run first. The first child whose item type matches is clicked, which
        // gives the same selection and listener call as a tap; nothing happens when no type
        // matches.
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            if (tabType == tabs.get(i).type) {
                getChildAt(i).performClick();
                break;
            }
        }
    }

    /**
     * 初始化数据
     */
    public void setData(final List<TabItem> tabs) {
        // Views are added after any existing children. The list must not be empty, because the
        // first child is clicked at the end.
        this.tabs = tabs;
        final int count = tabs.size();
        for (int i = 0; i < count; i++) {
            final TabItem tab = tabs.get(i);
            // The view is inflated without a parent, so the layout params below set its size: a
            // width of 0 with weight 1 gives every tab an equal share of the bar.
            View view = LayoutInflater.from(CCApp.instance).inflate(R.layout.home_tab_layout, null);
            ImageView iv_tab_icon = view.findViewById(R.id.iv_tab_icon);
            TextView tv_tab_txt = view.findViewById(R.id.tv_tab_txt);
            TextView tv_tab_date = view.findViewById(R.id.tv_tab_date);
            if (tab.type == TabType.CALENDAR) {
                tv_tab_date.setVisibility(View.VISIBLE);
                dateView = tv_tab_date;
                tv_tab_date.setText(String.valueOf(DateUtils.getDayOfMonth(System.currentTimeMillis())));
            } else {
                tv_tab_date.setVisibility(View.GONE);
            }
            tab.iconView = iv_tab_icon;
            tab.textView = tv_tab_txt;
            LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            addView(view, params);
            tv_tab_txt.setText(tab.title);
            tv_tab_txt.setTextColor(tab.textColor);
            iv_tab_icon.setImageResource(tab.iconRes);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called even when this tab was already selected.
                    tab.setSelected(true);
                    for (int i = 0; i < count; i++) {
                        if (i != position) {
                            tabs.get(i).setSelected(false);
                        }
                    }
                    if (tabSelectListener != null) {
                        tabSelectListener.select(tab.type);
                    }
                }
            });
        }
        // Selects the first tab and reports its type if a listener is already set; a listener set
        // after setData misses this first call.
        getChildAt(0).performClick();
    }

    public void setTabSelectListener(ITabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface ITabSelectListener {

        void select(int tabType);
    }
}
