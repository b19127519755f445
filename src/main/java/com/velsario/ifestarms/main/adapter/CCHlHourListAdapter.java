/*
 * Shows a list of hour strings drawn vertically, highlighting any entry that contains the current
 * time slot. When a row is tapped and an AlmanacHourBean has been supplied through setHourBean, it
 * pairs each hour string with the detail at the same index into CCScyjItem objects and opens
 * CCScyjActivity starting at the tapped row. Until setHourBean is called, taps do nothing.
 */
package com.velsario.ifestarms.main.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCScyjActivity;
import com.velsario.ifestarms.main.entity.AlmanacHourBean;
import com.velsario.ifestarms.main.entity.CCScyjEntity;
import com.velsario.ifestarms.widget.CCVerticalTextView;

import ad.splash.render.DaySelection;
import ad.splash.render.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CCHlHourListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Supplies per-hour details for the click; null until setHourBean is called.
     */
    private AlmanacHourBean hourBean;

    private Activity activity;

    public CCHlHourListAdapter(Activity activity, List<String> data) {
        super(R.layout.cc_hl_hour_list_item, data);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, String item) {
        CCVerticalTextView textView = helper.getView(R.id.tv_name);

        // A row is highlighted when its text contains the current slot string; the same flag
        // switches between the two text colours.
        boolean hasWarn = item.contains(DaySelection.getCurrentSlot());
        textView.setVerticalText(item, hasWarn,
                ResourceUtils.getColor(hasWarn ? R.color.cc_ab6900 : R.color.cc_color_666666));
        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when the bean is missing or when the hour and detail lists differ
                // in length, since entries are paired by index.
                if (hourBean != null) {
                    List<AlmanacHourBean.AlmanacDetail> detailList = hourBean.getExpandList();
                    List<String> hourList = hourBean.getHourList();
                    if (hourList.size() == detailList.size()) {
                        CCScyjEntity ccScyjEntity = new CCScyjEntity();
                        // The new screen starts at the row that was tapped.
                        ccScyjEntity.defPosition = helper.getAdapterPosition();
                        int size = hourList.size();
                        List<CCScyjEntity.CCScyjItem> data = new ArrayList<>();

                        for (int i = 0; i < size; i++) {
                            CCScyjEntity.CCScyjItem scyjItem = new CCScyjEntity.CCScyjItem();
                            String hour = hourList.get(i);
                            AlmanacHourBean.AlmanacDetail detail = detailList.get(i);

                            // Assumes every hour string has at least three characters: the second
                            // becomes sc and the third scJx.
                            scyjItem.sc = String.valueOf(hour.charAt(1));
                            scyjItem.scJx = String.valueOf(hour.charAt(2));
                            scyjItem.scTitle = detail.getTitle();
                            scyjItem.scValue = String.valueOf(detail.getValue());
                            scyjItem.scYi = detail.getSuitable();
                            scyjItem.scJi = detail.getAvoid();
                            data.add(scyjItem);
                        }
                        ccScyjEntity.data = data;
                        CCScyjActivity.start(activity, ccScyjEntity);
                    }
                }
            }
        });
    }

    /**
     * Set after the list data so a later tap can build the detail screen; replacing the bean
     * affects only taps made afterwards.
     */
    public void setHourBean(AlmanacHourBean hourBean) {
        this.hourBean = hourBean;
    }
}
