/*
 * Binds a grouped grid in which each title row (type 1) is directly followed by an entry row (type
 * 2) whose children fill a three-column grid. The title's moreState decides how many children its
 * entry row shows. Three titles carry a more/collapse toggle that flips that state and rebinds the
 * pair. The yi or ji mode is held here and read by each child adapter through a callback.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;

import ad.splash.render.YiJiItem;

import java.util.ArrayList;
import java.util.List;

public class CCYiJiAdapter extends BaseMultiItemQuickAdapter<YiJiItem, BaseViewHolder> {
    private boolean yiMode;

    public CCYiJiAdapter(List<YiJiItem> data, boolean yiMode) {
        super(data);
        addItemType(1, R.layout.cc_yiji_title_layout);
        addItemType(2, R.layout.cc_yiji_enter_layout);
        this.yiMode = yiMode;
    }

    /**
     * Child adapters read yiMode through the callback each time they use it, so a full rebind
     * applies the new mode without replacing them.
     */
    public void setYiMode(boolean yiMode) {
        this.yiMode = yiMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YiJiItem item) {
        if (item.itemType == 1) {
            helper.setText(com.lanlelin.container.R.id.tv_title, item.title);
            if (item.iconRes != null) {
                helper.setImageResource(R.id.iv_icon, item.iconRes);
            }

            helper.setGone(R.id.view_divider, helper.getAdapterPosition() == 0);

            // Only these three groups get the toggle. Other groups clear the text and drop the
            // listener, so a recycled view keeps neither. A moreState other than 1 or 2 leaves the
            // text unchanged.
            if ("生活".equals(item.title) || "建筑".equals(item.title) || "祭祀".equals(item.title)) {
                TextView tvMore = helper.getView(R.id.tv_more);
                final int state = item.moreState;
                if (state == 1) {
                    tvMore.setText("更多");
                } else if (state == 2) {
                    tvMore.setText("收起");
                }
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // switch between collapsed (1) and expanded (2), then refresh title and its entries
                        item.moreState = 3 - item.moreState;
                        notifyItemRangeChanged(helper.getAdapterPosition(), 2);
                    }
                });
            } else {
                helper.setText(R.id.tv_more, "");
                helper.getView(R.id.tv_more).setOnClickListener(null);
            }

        } else if (item.itemType == 2) {

            List yiJis;
            int adapterPosition = helper.getAdapterPosition();
            // The entry row takes its title from the position just before it, so title and entry
            // rows must alternate. Math.max keeps the index at 0 for position 0, or when
            // getAdapterPosition returns -1.
            YiJiItem yijiTitle = getData().get(Math.max(0, adapterPosition - 1));
            // a collapsed title shows only the first nine entries
            if (yijiTitle.moreState == 1) {
                // Needs at least nine children, otherwise subList throws. The child adapter gets
                // its own copy of these entries.
                yiJis = new ArrayList<>(item.children.subList(0, 9));
            } else {
                yiJis = new ArrayList<>(item.children);
            }
            RecyclerView rvEnter = helper.getView(R.id.rv_child_enter);
            CCYiJiChildAdapter childAdapter = (CCYiJiChildAdapter) rvEnter.getAdapter();
            if (childAdapter == null) {
                childAdapter = new CCYiJiChildAdapter(yiJis, new CCYiJiChildAdapter.IGetYiJi() {
                    @Override
                    public boolean isYi() {
                        return yiMode;
                    }
                });
                rvEnter.setItemAnimator(null);
                // With three columns, the nine collapsed entries fill exactly three rows.
                rvEnter.setLayoutManager(new GridLayoutManager(CCApp.instance, 3));
                rvEnter.setAdapter(childAdapter);
            } else {
                childAdapter.setList(yiJis);
            }
        }
    }
}
