/*
 * Lists YiListItem rows, filling six text views from the item and then laying out the trailing
 * part by mode. Mode 1 shows either the day count or a today label. Mode 2 hides the day block,
 * shows an arrow and opens CCYiJiHlActivity with the item's hlData on tap. Any other mode leaves
 * those views as the layout defines them.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCYiJiHlActivity;

import shared.base.core.common.util.support.YiListItem;

public class CCYiListAdapter extends BaseQuickAdapter<YiListItem, BaseViewHolder> {

    private int mode;// 1 显示倒计天数  2 显示箭头并可点击进入详情

    public CCYiListAdapter(int mode) {
        super(R.layout.layout_yi_list_item);
        this.mode = mode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final YiListItem item) {
        helper.setText(R.id.tv_lunar_date, item.lunarDate);
        helper.setText(R.id.tv_lunar_extra, item.lunarExtra);
        helper.setText(R.id.tv_target_date, item.targetDate);
        helper.setText(R.id.tv_zhishen, item.zhiShen);
        helper.setText(R.id.tv_shiershen, item.shierShen);
        helper.setText(R.id.tv_star, item.star);
        // Each branch sets every view it touches both ways, because a recycled holder keeps the
        // visibility left by its previous item. For example, days of 3 shows "3" with its extra
        // label, while days of 0 or -2 shows tv_today instead.
        if (mode == 1) {
            int days = item.days;
            if (days > 0) {
                helper.setText(R.id.tv_days, String.valueOf(days));
                helper.setGone(R.id.tv_today, true);
                helper.setVisible(R.id.tv_days, true);
                helper.setVisible(R.id.tv_days_extra, true);
            } else {
                helper.setVisible(R.id.tv_today, true);
                helper.setGone(R.id.tv_days, true);
                helper.setGone(R.id.tv_days_extra, true);
            }
        } else if (mode == 2) {
            helper.setGone(R.id.vg_day_info, true);
            helper.setVisible(R.id.iv_arrow_right, true);
            helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCYiJiHlActivity.start(CCApp.instance, item.hlData);
                }
            });
        }
    }
}
