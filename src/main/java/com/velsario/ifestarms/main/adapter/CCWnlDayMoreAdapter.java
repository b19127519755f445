/*
 * Binds festival items to rows that show the name, solar and lunar dates, an icon and the day gap
 * from now. The gap reads "今天" in bold main color for today; otherwise it is a count plus a before
 * or after suffix. A divider shows on every row except the last, and a tap opens the day detail
 * screen for that festival's name.
 */
package com.velsario.ifestarms.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCDayDetailActivity;

import ad.splash.render.DateUtils;
import ad.splash.render.FestivalItem;
import ad.splash.render.LunarUtils;
import ad.splash.render.SpannableTextBuilder;
import ad.splash.render.ResourceUtils;

public class CCWnlDayMoreAdapter extends BaseQuickAdapter<FestivalItem, BaseViewHolder> {

    public CCWnlDayMoreAdapter() {
        super(R.layout.cc_wnl_day_more_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FestivalItem dayItem) {
        // 设置名字
        holder.setText(R.id.tv_name, dayItem.name);
        holder.setText(R.id.tv_solar_date, DateUtils.formatChineseMonthDay(dayItem.date));
        holder.setText(R.id.tv_lunar_date, "农历" + LunarUtils.formatLunarDate(dayItem.date));
        holder.setImageResource(R.id.iv_photo, dayItem.iconRes);

        TextView tv_day_gap = holder.getView(R.id.tv_day_gap);
        // If the day calculation throws, day stays 0 and the row reads "今天".
        int day = 0;
        try {
            day = DateUtils.daysBetweenMillis(System.currentTimeMillis(), dayItem.date);
        } catch (Exception ignored) {}
        if (day == 0) {
            tv_day_gap.setText("今天");
            tv_day_gap.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
            tv_day_gap.getPaint().setFakeBoldText(true);
        } else {

            // Fake bold is set in both branches, because the paint keeps its setting on a recycled
            // view.
            tv_day_gap.getPaint().setFakeBoldText(false);
            SpannableTextBuilder stringBuilder = SpannableTextBuilder.create();
            // Uses the absolute value with a past or future suffix, so 3 days back reads "3天前".
            stringBuilder.appendColored(String.valueOf(Math.abs(day)), 14, ResourceUtils.getColor(R.color.cc_main_color));
            stringBuilder.appendPlain(day < 0 ? "天前" : "天后", 14, ResourceUtils.getColor(R.color.cc_color_666666));
            tv_day_gap.setText(stringBuilder.build());
        }

        // The divider is hidden only on the last item, judged by the position at bind time.
        holder.setVisible(R.id.line, holder.getAdapterPosition() != getData().size() - 1);

        holder.getView(R.id.item_view).setOnClickListener(v -> {
            String displayName = dayItem.name;
            // The detail screen is opened with the festival's name only.
            CCDayDetailActivity.start(v.getContext(), displayName);
        });
    }
}
