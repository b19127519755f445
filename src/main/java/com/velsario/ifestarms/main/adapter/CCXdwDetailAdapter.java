/*
 * Binds each string pair of a nested detail list into one row, putting the first value in one text
 * view and the second in the other.
 */
package com.velsario.ifestarms.main.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;

import java.util.List;

public class CCXdwDetailAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {
    public CCXdwDetailAdapter(List<Pair<String, String>> data) {
        super(R.layout.cc_xdw_detail_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Pair<String, String> pair) {
        helper.setText(R.id.tv_first, pair.first);
        helper.setText(R.id.tv_second, pair.second);
    }
}
