/*
 * Shows a flat list of named items and applies each item's selected flag to its name view.
 */
package com.velsario.ifestarms.main.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;

import ad.splash.render.YiItem;

import java.util.List;

public class CCYiAdapter extends BaseQuickAdapter<YiItem, BaseViewHolder> {
    public CCYiAdapter(List<YiItem> data) {
        super(R.layout.layout_yi_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YiItem item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // setSelected drives any state-list drawables or colours in the row layout, so selection
        // shows with no further binding code.
        tvName.setSelected(item.selected);
        tvName.setText(item.name);
    }
}
