/*
 * Binds a three-type list. Type 1 is a section header with an optional description, type 2 nests a
 * list of text pairs, and type 3 builds suitable and avoid blocks by inflating rows into a
 * LinearLayout. The two static helpers do that inflating and colour each row by whether it belongs
 * to the yi or ji side. convert decides the order of the blocks and whether a divider goes between
 * them.
 */
package com.velsario.ifestarms.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.entity.CCAssistanceEntity;

import ad.splash.render.ListUtils;
import ad.splash.render.XdwListItem;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScreenUtils;
import ad.splash.render.DensityUtils;

import java.util.List;

public class CCXdwAdapter extends BaseMultiItemQuickAdapter<XdwListItem, BaseViewHolder> {
    public CCXdwAdapter() {
        addItemType(1, R.layout.cc_xdw_type_classify);
        addItemType(2, R.layout.cc_xdw_type_recyclerciew);
        addItemType(3, R.layout.cc_xdw_type_yiji);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, XdwListItem item) {
        if (item.getItemType() == 1) {
            // The spacer above the header is dropped for the first row only, so the list starts
            // without a gap.
            helper.setGone(R.id.space, helper.getAdapterPosition() == 0);
            helper.setText(R.id.tv_classify_name, item.title);
            View descView = helper.getView(R.id.ll_classify_desc);
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_classify_desc, item.desc);
            }
        } else if (item.getItemType() == 2) {
            RecyclerView recyclerView = helper.getView(R.id.rv_detail);
            CCXdwDetailAdapter adapter = (CCXdwDetailAdapter) recyclerView.getAdapter();
            // A recycled holder keeps its detail adapter. Only the first bind sets the layout
            // manager and disables item animations; later binds just call setList.
            if (adapter == null) {
                recyclerView.setItemAnimator(null);
                recyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance));
                recyclerView.setAdapter(new CCXdwDetailAdapter(item.list));
            } else {
                adapter.setList(item.list);
            }
        } else if (item.getItemType() == 3) {
            LinearLayout container = helper.getView(R.id.ll_container);
            // Rows are added by hand, so the container is emptied first; otherwise a recycled
            // holder would keep the rows of its previous item.
            container.removeAllViews();
            // The suitable block comes first. A divider and the avoid block follow only when both
            // lists have entries. With an empty suitable list, the avoid block stands alone with
            // no divider.
            if (ListUtils.isNotEmpty(item.yi)) {
                addTipItem(container, "宜", true, R.layout.cc_xdw_type_yiji_tip);
                addAssistanceItems(container, item.yi, true, R.layout.cc_xdw_type_yiji_content);

                if (ListUtils.isNotEmpty(item.ji)) {
                    View line = new View(CCApp.instance);
                    line.setBackgroundColor(ResourceUtils.getColor(R.color.cc_line_color));
                    // The divider is the screen width minus 30dp with a 15dp left margin, leaving
                    // 15dp on each side. On a 1080px screen where 1dp is 3px, it is 990px wide and
                    // starts at 45px.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(0.5f));
                    layoutParams.leftMargin = DensityUtils.dpToPx(15.0f);
                    container.addView(line, layoutParams);
                    addTipItem(container, "忌", false, R.layout.cc_xdw_type_yiji_tip);
                    addAssistanceItems(container, item.ji, false, R.layout.cc_xdw_type_yiji_content);
                }
            } else if (ListUtils.isNotEmpty(item.ji)) {
                addTipItem(container, "忌", false, R.layout.cc_xdw_type_yiji_tip);
                addAssistanceItems(container, item.ji, false, R.layout.cc_xdw_type_yiji_content);
            }
        }
    }

    /**
     * The tip is inflated with no parent, so its root layout_ attributes from XML are not applied
     * and addView gives it default params. The yi and ji sides differ only in background colour.
     */
    public static void addTipItem(LinearLayout container, String name, boolean isYi, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(CCApp.instance).inflate(layoutId, null);
        TextView child_tip = view.findViewById(R.id.tv_tip);
        child_tip.setText(name);
        int color;
        if (isYi) {
            color = ResourceUtils.getColor(R.color.cc_color_calendar_solar_term);
        } else {
            color = ResourceUtils.getColor(R.color.cc_main_color);
        }
        child_tip.setBackgroundColor(color);
        container.addView(view);
    }

    /**
     * Adds one inflated row per entity, in list order: the name followed by a full-width colon,
     * with the value beside it. The name takes the same yi or ji colour as the tip. An empty list
     * adds nothing.
     */
    public static void addAssistanceItems(LinearLayout container, List<CCAssistanceEntity> list, boolean isYi, @LayoutRes int layoutId) {
        for (CCAssistanceEntity entity : list) {
            View view = LayoutInflater.from(CCApp.instance).inflate(layoutId, null);
            TextView child_name = view.findViewById(R.id.tv_name);
            TextView child_value = view.findViewById(R.id.tv_content);
            child_name.setText(entity.first + "：");
            int color;
            if (isYi) {
                color = ResourceUtils.getColor(R.color.cc_color_calendar_solar_term);
            } else {
                color = ResourceUtils.getColor(R.color.cc_main_color);
            }
            child_name.setTextColor(color);
            child_value.setText(entity.second);
            container.addView(view);
        }
    }
}
