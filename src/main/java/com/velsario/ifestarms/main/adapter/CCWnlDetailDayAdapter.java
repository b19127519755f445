/*
 * Binds a list of strings, showing each one as a day name in a single text view per row.
 */
package com.velsario.ifestarms.main.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;

import java.util.List;

public class CCWnlDetailDayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CCWnlDetailDayAdapter(List<String> data) {
        super(R.layout.cc_wnl_detail_day_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String dayName) {
        // 设置名字
        holder.setText(R.id.tv_day_name, dayName);
    }
}
