/*
 * Binds each string to a title text view and opens CCYiJiDetailActivity with that string when
 * tapped. The callback passed at construction is queried for isYi on each bind and each click, and
 * its answer picks the background drawable and text colour and is forwarded to the detail screen.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCYiJiDetailActivity;

import ad.splash.render.ResourceUtils;

import java.util.List;

public class CCYiJiChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private IGetYiJi callback;

    public CCYiJiChildAdapter(List<String> data, IGetYiJi callback) {
        super(R.layout.cc_yiji_child_title_layout, data);
        this.callback = callback;
    }

    /**
     * isYi is not cached: the colours use its value at bind time, while a click forwards its value
     * at click time, so the two can differ if the answer changes without a rebind.
     */
    public interface IGetYiJi {
        boolean isYi();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final String item) {
        TextView textView = helper.getView(R.id.tv_child_title);
        textView.setText(item);
        textView.setBackgroundResource(callback.isYi() ? R.drawable.cc_shape_0f23a34e_5 : R.drawable.cc_shape_0fcf3330_5);
        textView.setTextColor(ResourceUtils.getColor(callback.isYi() ? R.color.cc_color_calendar_solar_term : R.color.cc_main_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCYiJiDetailActivity.start(CCApp.instance, item, callback.isYi());
            }
        });
    }
}
