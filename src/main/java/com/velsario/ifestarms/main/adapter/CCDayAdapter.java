/*
 * Lists calendar days as a multi-type RecyclerView: type 1 rows show a year header, and type 2
 * rows show a swipeable day entry. For each day it derives a key from dayType, the day's name and
 * its formatted date, and looks up a saved RecordEntity under that key. The result decides which
 * swipe actions appear: add when nothing is saved, delete and edit when a record exists. Delete is
 * routed through DeleteClickListener, which reads this adapter's activity via getActivity.
 */
package com.velsario.ifestarms.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.main.CCDayDetailActivity;
import com.velsario.ifestarms.widget.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import ad.splash.render.AccountUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DayItem;
import ad.splash.render.DbHelper;
import ad.splash.render.Md5Utils;
import ad.splash.render.ScheduleTextBuilder;

import java.text.ParseException;
import java.util.Calendar;

public class CCDayAdapter extends BaseMultiItemQuickAdapter<DayItem, BaseViewHolder> {
    /**
     * Fixed for the adapter's life; it is part of every lookup key and decides whether rows open
     * the detail screen.
     */
    private int dayType;

    private SwipeRecyclerView swipeRecyclerView;

    /**
     * Shared scratch calendar, reset from each item's time before the weekday is read, so rows
     * never see each other's values.
     */
    private Calendar calendar;

    private Activity activity;

    public CCDayAdapter(Activity activity, SwipeRecyclerView swipeRecyclerView, int dayType) {
        addItemType(1, R.layout.cc_day_year);
        addItemType(2, R.layout.cc_day_day);
        calendar = Calendar.getInstance();
        this.dayType = dayType;
        this.swipeRecyclerView = swipeRecyclerView;
        this.activity = activity;
    }

    /**
     * Static accessor that lets DeleteClickListener reach the private activity to build its
     * dialog.
     */
    public static Activity getActivity(CCDayAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DayItem item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.tv_year, item.year + "年");
        } else if (item.getItemType() == 2) {

            final SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_layout);
            swipeLayout.setSwipeEnable(true);
            // Swipe binding failures are swallowed so the row still renders, just without working
            // swipe tracking.
            try {
                helper.itemView.setHapticFeedbackEnabled(false);
                swipeLayout.bindRecyclerView(swipeRecyclerView, helper);
            } catch (Throwable throwable) {
            }

            TextView tvAdd = helper.getView(R.id.tv_add);
            TextView tvDelete = helper.getView(R.id.tv_delete);
            TextView editView = helper.getView(R.id.tv_edit);

            // Key that links this day to a saved schedule record
            String relGroupId = Md5Utils.md5String(dayType + item.name + DateUtils.formatChineseFullDate(item.time));
            final RecordEntity entity = DbHelper.getInstance().queryRecord(relGroupId);
            // Visibility is set in both branches because row views are recycled and would
            // otherwise keep the previous day's buttons.
            if (entity != null) {
                tvAdd.setVisibility(View.GONE);
                tvDelete.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
            } else {
                tvAdd.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            }

            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.closeMenu();
                    // Passes relGroupId so a schedule created from this row can later be found by
                    // the same key.
                    CalEditActivity.startWithTitle(activity, item.name, item.time, relGroupId);
                }
            });

            // The entity captured here is the one found at bind time; after a delete,
            // notifyItemChanged rebinds and repeats the lookup.
            tvDelete.setOnClickListener(new DeleteClickListener(this, swipeLayout, entity, helper));
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.closeMenu();
                    // Reloads the schedule for the current user under the same key rather than
                    // reusing the bound RecordEntity.
                    ScheduleEntity scheduleEntity = DbHelper.getInstance().querySchedule(AccountUtils.getUserId(), relGroupId);
                    CalEditActivity.start(activity, scheduleEntity, null, -1);

                }
            });


            calendar.setTimeInMillis(item.time);
            helper.setText(R.id.tv_md, DateUtils.formatMonthDotDay(item.time));
            helper.setText(R.id.tv_week, ScheduleTextBuilder.getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK)));
            helper.setText(R.id.tv_name, item.name);
            helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.desc));
            helper.setText(R.id.tv_desc, item.desc);
            int gap = 0;
            // If the date difference cannot be parsed, gap stays 0 and the row is labelled as
            // today.
            try {
                gap = DateUtils.daysBetweenMillis(System.currentTimeMillis(), item.time);
            } catch (ParseException e) {
            }
            if (gap == 0) {
                helper.setText(R.id.tv_day_gap, "今天");
            } else {
                // Past and future days both show the magnitude, with a past or future suffix. For example,
                // a gap of -3 and a gap of 3 both show 3.
                helper.setText(R.id.tv_day_gap, Math.abs(gap) + (gap < 0 ? "天前" : "天后"));
            }


            // Only dayType 1 and 2 get a detail click; because dayType never changes within one
            // adapter, recycled rows can't carry a listener from another type.
            if (dayType == 1 || dayType == 2) {
                helper.getView(R.id.day_item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCDayDetailActivity.start(v.getContext(), item.name);
                    }
                });
            }

        }
    }
}
