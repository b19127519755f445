/*
 * Binds a day's schedule entries in a vertical list nested inside the calendar list. Each row
 * shows an optional clock time and a title, and opens the detail screen when tapped.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalDetailActivity;

import ad.splash.render.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CCWnlScheduleAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> {
    public CCWnlScheduleAdapter(List<ScheduleEntity> data) {
        super(R.layout.cc_wnl_schedult_child_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ScheduleEntity item) {
        // A clockTime of 0 or less means no time, so the label is gone rather than blank.
        if(item.clockTime > 0) {
            holder.setGone(R.id.tv_clock_time,false);
            holder.setText(R.id.tv_clock_time, DateUtils.formatHourMinute(item.clockTime));
        } else {
            holder.setGone(R.id.tv_clock_time,true);
        }
        holder.setText(R.id.tv_desc, item.title);
        // The connector line is hidden only on the last row, for example the third of three rows.
        holder.setGone(R.id.vline, holder.getAdapterPosition() == getData().size() - 1);
        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives a one-element list holding just the tapped entry and
                // is started from the application context.
                ArrayList<ScheduleEntity> temp = new ArrayList<>();
                temp.add(item);
                CalDetailActivity.start(CCApp.instance, temp, 0, 0);
            }
        });
    }
}
