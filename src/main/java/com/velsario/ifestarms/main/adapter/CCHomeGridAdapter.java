package com.velsario.ifestarms.main.adapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.interfaces.HomeItemClickListener;
import com.velsario.ifestarms.widget.shimmer.ShimmerView;

import ad.splash.render.AppConfig;
import ad.splash.render.CountdownFormatter;
import ad.splash.render.DateUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleTextBuilder;
import ad.splash.render.SpanNode;

public class CCHomeGridAdapter extends BaseHomeAdapter {
    public CCHomeGridAdapter(BaseActivity act, HomeItemClickListener listener) {
        super(R.layout.cc_home_grid_item, act, listener);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final ScheduleEntity item) {
        final TextView dateView = helper.getView(com.drarorix.business.R.id.date);
        TextView tvFormatDate = helper.getView(R.id.tv_format_date);
        final TextView titleView = helper.getView(R.id.title);
        TextView showDate = helper.getView(R.id.show_date);
        RelativeLayout itemLayout = helper.getView(R.id.item_layout);
        View todayLayout = helper.getView(R.id.today_layout);
        TextView tvOutTime = helper.getView(R.id.tv_out_time);
        final TextView countDownView = helper.getView(com.drarorix.business.R.id.tv_count_down);
        final View vg1 = helper.getView(R.id.vg1);

        ShimmerView shimmerView = helper.getView(R.id.shimmer_view);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time, so it stays correct after items move.
                    listener.onItemClick(helper.getAdapterPosition());
                }
            }
        });

        // If the day difference throws, outValue stays 0 and the card is drawn as a same-day item.
        int outValue = 0;

        try {
            outValue = DateUtils.daysBetweenMillis(System.currentTimeMillis(), item.todoDate);
        } catch (Exception ex) {
        }

        // Anniversaries are excluded from overdue further down even when isOutDate is true.
        boolean isOutDate = outValue < 0;
        item.outValue = outValue;
        item.isOutDate = isOutDate;

        // A recycled view may still run the timer of the item it showed before.
        CountDownTimer previousTimer = countDownTimers.get(countDownView);
        if (previousTimer != null) {
            previousTimer.cancel();
            countDownTimers.put(countDownView, null);
        }

        // Reset to the active style first because a recycled card may still carry the grey overdue
        // style.
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundResource(R.drawable.cc_shape_main_color_toplr_10);
        if (outValue == 0) {
            if (item.clockTime > 0) {
                long targetTime = DateUtils.combineDateAndTime(item.todoDate, item.clockTime);
                if (targetTime > System.currentTimeMillis()) {
                    todayLayout.setVisibility(View.GONE);
                    tvOutTime.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                    titleView.setText(ScheduleTextBuilder.formatTitle(item.title));
                    long remainMillis = targetTime - System.currentTimeMillis();
                    countDownView.setText(CountdownFormatter.formatCountdownHtml(remainMillis));
                    item.inCountDown = true;

                    // Only one running timer per recycled view
                    CountDownTimer countDownTimer = countDownTimers.get(countDownView);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Ticks every 1000 ms for remainMillis; each tick redraws the remaining time.
                    countDownTimer = new CountDownTimer(remainMillis,
                            1000) {
                        @Override
                        public void onFinish() {
                            countDownTimers.put(countDownView, null);
                            item.isOverdue = true;
                            item.inCountDown = false;
                            todayLayout.setVisibility(View.GONE);
                            tvOutTime.setVisibility(View.VISIBLE);
                            countDownView.setVisibility(View.GONE);
                            titleView.setText(item.title);
                            titleView.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                            titleView.setBackgroundResource(R.drawable.cc_shape_e6e6e6_toplr_10);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            countDownView.setText(CountdownFormatter.formatCountdownHtml(millisUntilFinished));
                        }
                    };
                    countDownTimer.start();
                    // Stored so the next bind of this view, or onDestroy, can cancel it.
                    countDownTimers.put(countDownView, countDownTimer);
                } else {
                    item.isOverdue = true;
                    todayLayout.setVisibility(View.GONE);
                    tvOutTime.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    titleView.setText(item.title);
                    titleView.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                    titleView.setBackgroundResource(R.drawable.cc_shape_e6e6e6_toplr_10);
                }
            } else {
                // A same-day item with no clock time has no countdown and shows the today layout.
                todayLayout.setVisibility(View.VISIBLE);
                tvOutTime.setVisibility(View.GONE);
                countDownView.setVisibility(View.GONE);
                titleView.setText(ScheduleTextBuilder.formatTitle(item, isOutDate, Math.abs(outValue)));
            }
            tvFormatDate.setVisibility(View.GONE);
            vg1.setVisibility(View.INVISIBLE);
        } else {
            // Anniversaries never count as overdue; any other item is overdue exactly when its
            // date is in the past.
            if (item.tag != AppConfig.Tag.anniversaryTag) {
                item.isOverdue = isOutDate;
            } else {
                item.isOverdue = false;
            }
            todayLayout.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            titleView.setText(ScheduleTextBuilder.formatTitle(item, isOutDate, Math.abs(outValue)));

            boolean isOverdue = item.isOverdue;
            if (isOverdue) {
                tvOutTime.setVisibility(View.VISIBLE);
                vg1.setVisibility(View.INVISIBLE);
                tvFormatDate.setVisibility(View.GONE);
                titleView.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                titleView.setBackgroundResource(R.drawable.cc_shape_e6e6e6_toplr_10);
            } else {

                tvOutTime.setVisibility(View.GONE);
                int today = CountdownFormatter.UNIT_TODAY;
                long current = System.currentTimeMillis();
                // A null showLevel falls back to UNIT_TODAY, which shows a plain day count.
                today = item.showLevel == null ? today : item.showLevel;

                if (today == CountdownFormatter.UNIT_TODAY) {

                    vg1.setVisibility(View.VISIBLE);
                    tvFormatDate.setVisibility(View.GONE);
                    // Example: outValue -12 or 12 both show 12, because the magnitude is used.
                    dateView.setText(String.valueOf(Math.abs(outValue)));

                } else {
                    vg1.setVisibility(View.INVISIBLE);
                    tvFormatDate.setVisibility(View.VISIBLE);
                    SpanNode countdownInfo = CountdownFormatter.buildStyledDateText(Math.min(item.todoDate, current), Math.max(item.todoDate, current), Math.abs(outValue), today);
                    tvFormatDate.setText(countdownInfo.text);
                }
            }
        }

        showDate.setText(item.getShowDate());
        // The flag is cleared on first display so rebinding the same item does not replay the
        // shimmer; other binds stop any shimmer left on the recycled view.
        if (item.showAnimation) {
            item.showAnimation = false;
            shimmerView.startShimmer();
        } else {
            shimmerView.stopShimmer();
        }
    }
}
