package com.velsario.ifestarms.main.adapter;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.interfaces.HomeItemClickListener;
import com.velsario.ifestarms.widget.SwipeMenuLayout;
import com.velsario.ifestarms.widget.shimmer.ShimmerView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import ad.splash.render.CountdownFormatter;
import ad.splash.render.DateUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleActions;
import ad.splash.render.ScheduleTextBuilder;
import ad.splash.render.SpanNode;
import ad.splash.render.AppConfig;

/**
 * 列表实现样式
 */
public class CCHomeListAdapter extends BaseHomeAdapter {

    /**
     * The recycler that hosts these rows; each row's SwipeMenuLayout is bound to it in convert.
     */
    public SwipeRecyclerView swipeRecyclerView;

    public CCHomeListAdapter(SwipeRecyclerView swipeRecyclerView, BaseActivity activity, HomeItemClickListener listener) {
        super(R.layout.cc_home_list_item, activity, listener);
        this.swipeRecyclerView = swipeRecyclerView;
    }


    /**
     * Every view state is set again on each call, because the holder may be a recycled row still
     * showing an earlier schedule.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, ScheduleEntity schedule) {

         TextView dateCardSmallDate = holder.getView(R.id.date_card_small_date);
         TextView tvFormatDate = holder.getView(R.id.tv_format_date);
         TextView tvTitle = holder.getView(R.id.tv_title);
         TextView tvDayTip = holder.getView(R.id.tv_day_tip);
         RelativeLayout itemView = holder.getView(R.id.item_view);
         TextView tvTip = holder.getView(R.id.today_layout);
         TextView tvOutTime = holder.getView(R.id.tv_out_time);
         TextView tvCountDown = holder.getView(R.id.tv_count_down);
         View tvDelete = holder.getView(R.id.tv_delete);
         View tvTop = holder.getView(R.id.tv_top);
         View tvEdit = holder.getView(R.id.tv_edit);
         ImageView ivImage = holder.getView(R.id.iv_image);
         ViewGroup rcvImage = holder.getView(R.id.rcv_image);
         TextView tvTargetDate = holder.getView(R.id.tv_target_date);

         SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipe_layout);
         swipeMenuLayout.setVisibility(View.VISIBLE);
         // Swiping is turned off for locally created schedules, so those rows get no top, edit or
         // delete menu.
         swipeMenuLayout.setSwipeEnable(!schedule.isLocalCreated());
        // Any failure here is swallowed, so the row still binds even if the swipe layout could not
        // be tied to the recycler.
        try {
            holder.itemView.setHapticFeedbackEnabled(false);
            swipeMenuLayout.bindRecyclerView(swipeRecyclerView, holder);
        } catch (Throwable ignored){}
        ShimmerView shimmerView = holder.getView(R.id.shimmer_view);

         // The image container is hidden when imgRes is null, so a recycled row cannot keep
         // showing the previous item's image.
         Integer imgRes = schedule.imgRes;
         if (imgRes != null) {
             rcvImage.setVisibility(View.VISIBLE);
             ivImage.setImageResource(imgRes);
         } else {
             rcvImage.setVisibility(View.GONE);
         }

         Integer titleIcon = schedule.titleIcon;
        if (titleIcon != null) {
            Drawable drawableLeft = ResourceUtils.getDrawable(titleIcon);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size here; without this the icon would be drawn with empty bounds.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            tvTitle.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        // The listeners are replaced on every bind, so each button acts on the schedule bound to
        // this row now.
        tvTop.setOnClickListener(v -> {
            swipeMenuLayout.closeMenu();

            ScheduleActions.setTop(schedule);
        });

         tvEdit.setOnClickListener(v -> {
             swipeMenuLayout.closeMenu();
             CalEditActivity.start(activity, schedule, null, -1);
         });

         tvDelete.setOnClickListener(v -> {
             swipeMenuLayout.closeMenu();
                ScheduleActions.delete(activity, schedule);
         });

         //点击条目区域，回调点击事件
        itemView.setOnClickListener(v -> {
            // The listener and the adapter position are read at click time, so the position
            // reflects any moves made after binding.
            HomeItemClickListener listener = this.listener;
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        // If daysBetweenMillis throws, day stays 0 and the row is drawn through the "today"
        // branch.
        int day = 0;
        try {
            day = DateUtils.daysBetweenMillis(System.currentTimeMillis(), schedule.todoDate);
        } catch (Exception ignored) {}
        boolean isOut = day < 0;
        schedule.outValue = day;
        schedule.isOutDate = isOut;

        // The normal background and black title are restored first, because only the overdue paths
        // change them; otherwise a recycled row would keep the overdue look.
        itemView.setBackgroundResource(R.drawable.cc_shape_white_10);
        tvTitle.setTextColor(0xFF000000);

        // A reused view may still own a running timer from its previous schedule; it is stopped
        // here so it cannot restyle this row, whichever branch binds it.
        CountDownTimer staleCountDownTimer = countDownTimers.get(tvCountDown);
        if (staleCountDownTimer != null) {
            staleCountDownTimer.cancel();
            countDownTimers.put(tvCountDown, null);
        }

        // Today: the clock time decides between countdown, overdue and the plain "today" tip.
        if (day == 0) {
            long realTime = schedule.clockTime;
            if (realTime > 0) {

                long currentTs = schedule.todoDate;
                long trueTs = DateUtils.combineDateAndTime(currentTs, realTime);

                if (trueTs > System.currentTimeMillis()) {
                    tvTip.setVisibility(View.GONE);
                    tvOutTime.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.VISIBLE);
                    tvTitle.setText(ScheduleTextBuilder.formatTitle(schedule.title));

                    // For example, 90 minutes left gives 5,400,000 ms; the text is set now so the
                    // row shows the time before the timer's first tick arrives.
                    long millisInFuture = trueTs - System.currentTimeMillis();

                    CharSequence formatCountdownHtml = CountdownFormatter.formatCountdownHtml(millisInFuture);

                    tvCountDown.setText(formatCountdownHtml);

                    // After the cleanup above this lookup finds nothing, so the cancel below is
                    // only a guard.
                    CountDownTimer parentCountDownTimer = countDownTimers.get(tvCountDown);

                    //标记为倒计时中
                    schedule.inCountDown = true;

                    if (parentCountDownTimer != null) {
                        parentCountDownTimer.cancel();
                    }

                    // The timer ticks once per second and captures this row's views and schedule;
                    // if the view is rebound first, the cancel at the top of convert stops it.
                    CountDownTimer finalCurrentTimer = new CountDownTimer(millisInFuture, 1000) {
                        @Override
                        public void onTick(long millisUntilFinishedTick) {

                            CharSequence formatCountdownHtml = CountdownFormatter.formatCountdownHtml(millisUntilFinishedTick);

                            tvCountDown.setText(formatCountdownHtml);
                        }

                        @Override
                        public void onFinish() {

                            // On finish the map entry is cleared and the row switches to the same
                            // overdue style as the branch below.
                            countDownTimers.put(tvCountDown, null);

                            schedule.isOverdue = true;
                            //倒计时结束
                            schedule.inCountDown = false;

                            tvTip.setVisibility(View.GONE);
                            tvOutTime.setVisibility(View.VISIBLE);
                            tvCountDown.setVisibility(View.GONE);
                            tvTitle.setText(schedule.title);

                            itemView.setBackgroundResource(R.drawable.cc_shape_home_list_item_overdue);
                            tvTitle.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                         }
                    };
                    finalCurrentTimer.start();

                    countDownTimers.put(tvCountDown, finalCurrentTimer);
                } else {
                    // Today's clock time has already passed, so the row is overdue at once.
                    schedule.isOverdue = true;
                    tvTip.setVisibility(View.GONE);
                    tvOutTime.setVisibility(View.VISIBLE);
                    tvCountDown.setVisibility(View.GONE);

                    tvTitle.setText(schedule.title);

                    itemView.setBackgroundResource(R.drawable.cc_shape_home_list_item_overdue);
                    tvTitle.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
                }
            } else {
                // No clock time set: the "today" tip shows and the title is built with a day count
                // of 0.
                tvTip.setVisibility(View.VISIBLE);
                tvOutTime.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);

                tvTitle.setText(ScheduleTextBuilder.formatTitle(schedule, isOut, Math.abs(day)));
            }

            // All of the "today" cases hide the date card, day tip and formatted date.
            dateCardSmallDate.setVisibility(View.GONE);
            tvDayTip.setVisibility(View.GONE);
            tvFormatDate.setVisibility(View.GONE);
        } else {

            // Anniversaries are never overdue even when past; every other tag is overdue exactly
            // when day is negative.
            if (schedule.tag == AppConfig.Tag.anniversaryTag) {
                schedule.isOverdue = false;
            } else {
                schedule.isOverdue = isOut;
            }

            tvTip.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            tvTitle.setText(ScheduleTextBuilder.formatTitle(schedule, isOut, Math.abs(day)));

            if (schedule.isOverdue) {
                dateCardSmallDate.setVisibility(View.GONE);
                tvDayTip.setVisibility(View.GONE);
                tvFormatDate.setVisibility(View.GONE);

                tvOutTime.setVisibility(View.VISIBLE);

                itemView.setBackgroundResource(R.drawable.cc_shape_home_list_item_overdue);
                tvTitle.setTextColor(ResourceUtils.getColor(R.color.cc_color_666666));
            } else {
                tvOutTime.setVisibility(View.GONE);

                long currentTs = System.currentTimeMillis();
                long todoTs = schedule.todoDate;

                long beginTs = Math.min(todoTs, currentTs);
                long endTs = Math.max(todoTs, currentTs);

                // A null showLevel falls back to UNIT_TODAY, which shows the plain day count in
                // the small date card.
                Integer showLevel = schedule.showLevel;
                int realLevel = CountdownFormatter.UNIT_TODAY;
                if (showLevel != null) {
                    realLevel = showLevel;
                }

                if (realLevel == CountdownFormatter.UNIT_TODAY) {
                    dateCardSmallDate.setVisibility(View.VISIBLE);
                    tvDayTip.setVisibility(View.VISIBLE);
                    tvFormatDate.setVisibility(View.GONE);

                    // A negative day reaches this branch only for anniversaries, so the absolute
                    // value turns, for example, -5 into "5".
                    dateCardSmallDate.setText(String.valueOf(Math.abs(day)));
                } else {
                    dateCardSmallDate.setVisibility(View.GONE);
                    tvDayTip.setVisibility(View.GONE);
                    tvFormatDate.setVisibility(View.VISIBLE);

                    // 格式化日期：传入实际的开始和结束时间、天数和单位类型
                    SpanNode formatResult =
                        CountdownFormatter.buildPlainDateText(beginTs, endTs, Math.abs(day), realLevel);

                    tvFormatDate.setText(formatResult.text);
                }
            }
        }

         // The shimmer runs once: the flag is cleared when it is used, so a later rebind does not
         // replay it, and the stop call halts a recycled row's shimmer.
         if (schedule.showAnimation) {
             schedule.showAnimation=false;
             shimmerView.startShimmer();
        } else {
            shimmerView.stopShimmer();
        }

        CharSequence workAndRest = schedule.workAndRest;
        // workAndRest is used only when it is not blank after trimming; otherwise the schedule's
        // show date fills the field.
        if ((workAndRest != null) && (!TextUtils.isEmpty(workAndRest.toString().trim()))) {
            tvTargetDate.setText(schedule.workAndRest);
        } else {
            tvTargetDate.setText(schedule.getShowDate());
        }
    }
}
