/*
 * Binds the rows of a multi-type calendar list, picking a layout per item type and filling it in
 * convert. Type 1 is a day card built from the item's timestamp: lunar date, solar-term label,
 * festival chips, lunar title with zodiac, distance from today, week of year, suitable and avoid
 * text from AlmanacDao, and an embedded feed ad. Type 3 shows the day's schedules in a nested
 * list, type 6 is a standalone feed ad, and type 7 wires four shortcut tiles to activities; other
 * registered types get only their layout. One Calendar instance is reused across binds, and the
 * Activity passed in must be a BaseActivity because ad loading casts it.
 */
package com.velsario.ifestarms.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.event.CCToHlTabEvent;
import com.velsario.ifestarms.main.CCMryqActivity;
import com.velsario.ifestarms.main.CCTaiSuiActivity;
import com.velsario.ifestarms.main.CCYfcsActivity;
import com.velsario.ifestarms.manager.business.ExpressFeedAdHelper;
import com.velsario.ifestarms.physiology.CCPhySettingActivity;
import com.velsario.ifestarms.physiology.CCPhysiologyActivity;

import ad.splash.render.AlmanacDao;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.AppConfig;
import ad.splash.render.BusManager;
import ad.splash.render.CalendarWeekHelper;
import ad.splash.render.DateUtils;
import ad.splash.render.ExpressAdEntity;
import ad.splash.render.FestivalHelper;
import ad.splash.render.FontHelper;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleItem;
import ad.splash.render.ScheduleTextBuilder;

import java.util.Calendar;
import java.util.List;

public class CCWnlListAdapter extends BaseMultiItemQuickAdapter<ScheduleItem, BaseViewHolder> {
    private boolean isFirstLoad = false;
    /**
     * Reused by every bind instead of allocating a new one; convert sets it from the item
     * timestamp before reading any field, so it only ever holds the last bound day.
     */
    private Calendar calendar;
    /**
     * Launches the shortcut activities and hosts feed ad loading, where it is cast to BaseActivity
     * for its ad tag.
     */
    private Activity activity;
    private boolean isDataLoaded = false;

    /**
     * Item types 1 to 8 map to layouts here, and ScheduleItem.getItemType picks the layout for
     * each row; convert binds only types 1, 3, 6 and 7.
     */
    public CCWnlListAdapter(Activity activity) {
        this.activity = activity;
        addItemType(1, R.layout.cc_wnl_item_detail);
        addItemType(2, R.layout.cc_wnl_item_day_more);
        addItemType(3, R.layout.cc_wnl_item_schedule);
        addItemType(4, R.layout.cc_wnl_item_fortune);
        addItemType(5, R.layout.cc_wnl_item_health);
        addItemType(6, R.layout.cc_xxl_ad_layout);
        addItemType(7, R.layout.cc_home_enter_layout);
        addItemType(8, R.layout.cc_wnl_empty);
        calendar = Calendar.getInstance();
    }

    /**
     * Static accessor that the type 7 click listeners use to reach the host activity from inside
     * their anonymous classes.
     */
    public static Activity getActivity(CCWnlListAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ScheduleItem item) {
        if (item.getItemType() == 1) {
            TextView tvLunar = helper.getView(R.id.tv_lunar_date);

            FontHelper.setTypeface(tvLunar, "almanac.ttf");
            tvLunar.setText(LunarUtils.formatLunarDate(item.timestamp));

            calendar.setTimeInMillis(item.timestamp);
            int solarYear = calendar.get(Calendar.YEAR);
            int solarMonth = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // A solar term or festival name for this day shows as a vertical label. A name of two
            // or more characters is cut to its first two, one per line, so a four-character name
            // loses its last two. An empty result hides the label.
            String jieqi = LunarUtils.getFestival(solarYear, solarMonth, day);
            if (TextUtils.isEmpty(jieqi)) {
                helper.setVisible(R.id.tv_jq, false);
            } else {
                helper.setVisible(R.id.tv_jq, true);
                if (jieqi.length() >= 2) {
                    helper.setText(R.id.tv_jq, jieqi.charAt(0) + "\n" + jieqi.charAt(1));
                } else {
                    helper.setText(R.id.tv_jq, jieqi);
                }
            }

            RecyclerView recyclerView = helper.getView(R.id.rv_jr);
            // A recycled holder keeps its nested adapter. Only the first bind sets up the flexbox
            // layout (row direction, left-aligned, vertically centred), and later binds just swap
            // in the festival list.
            CCWnlDetailDayAdapter adapter = (CCWnlDetailDayAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                FlexboxLayoutManager manager = new FlexboxLayoutManager(CCApp.instance, FlexDirection.ROW);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                manager.setAlignItems(AlignItems.CENTER);
                recyclerView.setLayoutManager(manager);
                List<String> strings = FestivalHelper.getFestivals(item.timestamp);
                recyclerView.setAdapter(new CCWnlDetailDayAdapter(strings));
            } else {
                adapter.setList(FestivalHelper.getFestivals(item.timestamp));
            }

            helper.setText(R.id.tv_lunar_detail,
                    AlmanacDataUtils.getLunarTitle(item.timestamp) +
                            " [" + ResourceUtils.getString(R.string.sx_format,
                            AlmanacDataUtils.getZodiac(item.timestamp)) + "]");

            // Counts whole days from now to the item, positive for the future. If
            // daysBetweenMillis throws, days stays 0 and the label is hidden, as it is for today.
            // For example, 3 shows "3天后" and -2 shows "2天前".
            int days = 0;
            try {
                days = DateUtils.daysBetweenMillis(System.currentTimeMillis(), item.timestamp);
            } catch (Exception e) {
            }
            if (days == 0) {
                helper.setVisible(R.id.tv_gap_day, false);
            } else {
                helper.setVisible(R.id.tv_gap_day, true);
                if (days > 0) {
                    helper.setText(R.id.tv_gap_day, days + "天后");
                } else {
                    helper.setText(R.id.tv_gap_day, Math.abs(days) + "天前");
                }
            }

            // DAY_OF_WEEK is read from the calendar set earlier in this bind, so that
            // setTimeInMillis call must stay before this line.
            helper.setText(R.id.tv_week_info, "第" + CalendarWeekHelper.getWeekOfYear(item.timestamp) + "周 "
                    + ScheduleTextBuilder.getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK)));

            long[] parts = LunarCalendarHelper.solarToLunar(item.timestamp);
            // Elements 4 and 5 of the solarToLunar result are the lookup keys. A missing row
            // blanks both fields, while a row with an empty suitable or avoid value shows "-" for
            // that field.
            AvoidSuitableEntity entity = AlmanacDao.query((int) parts[4], (int) parts[5]);
            if (entity != null) {
                if (TextUtils.isEmpty(entity.suitable)) {
                    helper.setText(R.id.tv_yi, "-");
                } else {
                    helper.setText(R.id.tv_yi, entity.suitable);
                }

                if (TextUtils.isEmpty(entity.avoid)) {
                    helper.setText(R.id.tv_ji, "-");
                } else {
                    helper.setText(R.id.tv_ji, entity.avoid);
                }
            } else {
                helper.setText(R.id.tv_yi, "");
                helper.setText(R.id.tv_ji, "");
            }

            // Tapping the card only posts CCToHlTabEvent(0) on the bus; the adapter does no
            // navigation itself.
            helper.getView(R.id.detail_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusManager.getInstance().post(new CCToHlTabEvent(0));
                }
            });

            ExpressAdEntity expressAdEntity = item.detail;
            ViewGroup adContainer = helper.getView(R.id.ad_container);
            boolean isLoad;
            // The ad step runs last, so the text above is already bound. If updateAdView throws,
            // convert returns and no ad load starts.
            try {
                isLoad = ExpressFeedAdHelper.updateAdView(adContainer, adContainer, null,
                        expressAdEntity);
            } catch (Exception e) {
                return;
            }
            // A new feed ad load into the container starts only when updateAdView returns true.
            if (isLoad) {
                // A state of 6 is kept. Any other state is reset to 1 before the load.
                if (expressAdEntity.state != 6) {
                    expressAdEntity.state = 1;
                }
                ExpressFeedAdHelper.loadFeedAd(activity, ((BaseActivity) activity).getExpressAdTag(),
                        expressAdEntity, adContainer, null, new ExpressFeedAdHelper.ICloseCallback() {
                            @Override
                            public void onClose(ExpressAdEntity ad) {
                                // On close, the entity gets closeState 1 and the whole list is
                                // rebound rather than just this row.
                                ad.closeState = 1;
                                CCWnlListAdapter.this.notifyDataSetChanged();
                            }
                        });
            }
        } else if (item.getItemType() == 3) {
            // Uses the same reuse pattern as the festival list. A null item animator stops change
            // animations when setList replaces the schedules.
            RecyclerView recyclerView = helper.getView(R.id.rv_schedule);
            CCWnlScheduleAdapter adapter = (CCWnlScheduleAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                recyclerView.setItemAnimator(null);
                recyclerView.setLayoutManager(new LinearLayoutManager(CCApp.instance));
                recyclerView.setAdapter(new CCWnlScheduleAdapter(item.schedules));
            } else {
                adapter.setList(item.schedules);
            }
        } else if (item.getItemType() == 6) {
            View itemView = helper.getView(R.id.item_view);
            ViewGroup adContainer = helper.getView(R.id.ad_container);
            View adLine = helper.getView(R.id.ad_line);
            ExpressAdEntity expressAdEntity = item.detail;
            // With showLine false, the divider is hidden here and null goes to the ad helpers in
            // its place. With showLine true, the divider is passed to them and its visibility is
            // not set here.
            if (!expressAdEntity.showLine) {
                if (adLine != null) {
                    adLine.setVisibility(View.GONE);
                }
            }
            boolean isLoad;
            try {
                // Unlike the day card, this passes the whole row view as the first argument and
                // the ad container as the second.
                isLoad = ExpressFeedAdHelper.updateAdView(itemView, adContainer,
                        expressAdEntity.showLine ? adLine : null, expressAdEntity);

            } catch (Exception e) {
                return;
            }
            if (isLoad) {
                if (expressAdEntity.state != 6) {
                    expressAdEntity.state = 1;
                }
                // Applies the same state rule and close handling as the day card ad above.
                ExpressFeedAdHelper.loadFeedAd(activity, ((BaseActivity) activity).getExpressAdTag(),
                        expressAdEntity, adContainer, expressAdEntity.showLine ? adLine : null, new ExpressFeedAdHelper.ICloseCallback() {
                            @Override
                            public void onClose(ExpressAdEntity ad) {
                                ad.closeState = 1;
                                CCWnlListAdapter.this.notifyDataSetChanged();
                            }
                        });
            }
        } else if (item.getItemType() == 7) {
            // Listeners are set again on every bind, replacing the ones left on the recycled view.
            // The physiology tile reads hasSetPhysiology from MMKV with a default of false, so the
            // settings screen opens instead of the main screen until that flag is set.
            helper.getView(R.id.fl_slzq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean boo = MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.hasSetPhysiology,
                            false);
                    if (boo) {
                        getActivity(CCWnlListAdapter.this).startActivity(new Intent(getActivity(CCWnlListAdapter.this), CCPhysiologyActivity.class));
                    } else {
                        getActivity(CCWnlListAdapter.this).startActivity(new Intent(getActivity(CCWnlListAdapter.this), CCPhySettingActivity.class));
                    }
                }
            });
            helper.getView(R.id.fl_yfcs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity(CCWnlListAdapter.this).startActivity(new Intent(getActivity(CCWnlListAdapter.this), CCYfcsActivity.class));
                }
            });
            helper.getView(R.id.fl_ts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity(CCWnlListAdapter.this).startActivity(new Intent(getActivity(CCWnlListAdapter.this), CCTaiSuiActivity.class));
                }
            });
            helper.getView(R.id.fl_mryq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity(CCWnlListAdapter.this).startActivity(new Intent(getActivity(CCWnlListAdapter.this), CCMryqActivity.class));
                }
            });
        }
    }
}
