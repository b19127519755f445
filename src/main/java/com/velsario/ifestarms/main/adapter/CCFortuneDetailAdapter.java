/*
 * Binds a list of string pairs, showing the first value as a title and the second as its content
 * in each row.
 */
package com.velsario.ifestarms.main.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;

public class CCFortuneDetailAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {


    public CCFortuneDetailAdapter() {
        super(R.layout.cc_fortune_detail_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Pair<String, String> item) {
        // The title view id comes from a different R class than the content id, so both layouts
        // must define the ids used.
        helper.setText(com.lanlelin.container.R.id.tv_title, item.first);
        helper.setText(R.id.tv_content, item.second);
    }
}
