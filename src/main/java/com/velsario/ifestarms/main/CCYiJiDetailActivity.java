/*
 * Lists the days between a chosen start and end date whose almanac entry names a given activity as
 * suitable (宜) or to avoid (忌). The query and the mode arrive through the intent built by start.
 * onViewInitialized sets a default range, wires two date pickers and a weekend switch, and starts
 * the first scan. loadEntries walks the range on an io thread and hands the matches back on the
 * main thread, where they are stored in entries and shown in the adapter. Each picker confirmation
 * changes startDate or endDate and scans again, while the weekend switch only re-filters entries.
 */
package com.velsario.ifestarms.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.edit.interfaces.ITimePick;
import com.velsario.ifestarms.main.adapter.CCYiListAdapter;
import com.velsario.ifestarms.main.widget.SwitchButton;
import com.velsario.ifestarms.widget.CalTitleLayout;

import ad.splash.render.AlmanacDao;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.ListUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.LunarCalendarHelper;
import shared.lib.base.common.core.util.LunarPickerBuilder;
import ad.splash.render.LunarUtils;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.ToastUtils;
import ad.splash.render.VernacularUtils;
import shared.base.core.common.util.support.YiListItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * desc   : 宜忌详情
 */
public class CCYiJiDetailActivity extends BaseActivity implements ITimePick {
    /**
     * 开始选择器
     */
    private TimePickerView startPicker;
    /**
     * 结束选择器
     */
    private TimePickerView endPicker;
    /**
     * Handle of the scan in flight. loadEntries disposes it before starting a new one, so only the
     * latest range can reach the list, and onDestroy disposes it too.
     */
    private Disposable subscription;
    private TextView recentDayText, startDateView, endDateView;
    private boolean isYi;
    /**
     * Both hold local-midnight millis, because every value assigned to them is either
     * day-start-normalized or offset from one by whole days. The picker callbacks refuse any
     * choice that would put startDate after endDate.
     */
    private long startDate, endDate;
    private CCYiListAdapter adapter;
    private ViewGroup emptyLayout;
    /**
     * The user-facing activity phrase, shown in the title and header. Scans match on
     * mapQueryToLabel(query), not on this raw text.
     */
    private String query;
    private boolean weekendOnly;
    /**
     * Full, unfiltered result of the latest scan, and null until the first one arrives. The
     * weekend filter always works from this list, so switching it off can restore every match
     * without scanning again.
     */
    private List<YiListItem> entries;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, such as the application
     * context, because Android requires it when an activity is started from outside an activity.
     */
    public static void start(Context context, String query, boolean isYi) {
        Intent intent = new Intent(context, CCYiJiDetailActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("isYi", isYi);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_yiji_detail_activity;
    }

    @Override
    public void performDataRequest() {
    }

    /**
     * This screen has no time-of-day picker, so the ITimePick hook returns null and clearClock
     * does nothing.
     */
    @Override
    public TimePickerView getClockTimePicker() {
        return null;
    }

    @Override
    public void clearClock() {

    }

    /**
     * Returns the date picker that is currently on screen, checking the start picker first, or
     * null when neither is showing.
     */
    @Override
    public TimePickerView getDatePicker() {
        if (startPicker != null && startPicker.isShowing()) {
            return startPicker;
        }
        if (endPicker != null && endPicker.isShowing()) return endPicker;
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxDisposeUtils.dispose(subscription);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // A missing query falls back to an empty string and a missing mode falls back to 宜. With
        // an empty query, the title is just the 宜 or 忌 prefix.
        query = bundle.getString("query", "");
        isYi = bundle.getBoolean("isYi", true);
    }

    @Override
    public void onViewInitialized() {
        CalTitleLayout titleLayout = findViewById(R.id.title_layout);
        String q = (isYi ? "宜" : "忌") + query;
        titleLayout.setTitleText(q, true);
        emptyLayout = findViewById(R.id.empty_layout);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker is built on its first tap and reused afterwards, so its wheels keep
                // the last position the user scrolled to.
                if (startPicker != null) {
                    if (!startPicker.isShowing()) {
                        startPicker.show();
                    }
                    return;
                }
                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(System.currentTimeMillis());

// 设置最大时间 +5年
                Calendar maxDate = Calendar.getInstance();
                // With Y as the current year, the selectable range runs from January 1 of Y-1 to
                // December 31 of Y+5. The same bounds are used for the end picker.
                maxDate.set(Calendar.YEAR, today.get(Calendar.YEAR) + 5);
                maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
                maxDate.set(Calendar.DAY_OF_MONTH, 31);

// 最小时间 -1年
                Calendar minDate = Calendar.getInstance();
                minDate.set(today.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
                startPicker = new LunarPickerBuilder(CCYiJiDetailActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {//选中事件回调
                        // The tapped date is normalized to the start of its day, so comparisons
                        // with endDate and the scan loop's inclusive bound use midnight values.
                        long time = DateUtils.getDayStartMillis(date.getTime());
                        // An invalid choice only shows a toast and leaves the picker open, so the
                        // user can pick again without startDate changing.
                        if (time > endDate) {
                            ToastUtils.show("开始时间不能大于结束时间");
                        } else {
                            startDate = time;
                            startPicker.dismiss();
                            startDateView.setText(String.format("%s %s %s", DateUtils.formatDotDate(startDate), DateWeekFormatter.getWeekdayString(startDate), LunarUtils.formatLunarDate(startDate)));
                            // Every accepted change starts a fresh scan, which cancels any scan
                            // still running for the old range.
                            loadEntries(mapQueryToLabel());
                        }
                    }
                }
                )
                        .setDate(today)
                        .setRangeDate(minDate, maxDate)
                        .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(CCYiJiDetailActivity.this))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCyclic(false)
                        .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                        .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                        .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                        .setLineSpacingMultiplier(2.8f)
                        .setBgColor(Color.WHITE)
                        .setItemVisibleCount(5)
                        .setContentTextSize(16)
                        .setAlphaGradient(true)
                        .setCenterLabel(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setDialog(false)
                        .setLunarCalendar(MmkvHelper.getBooleanFromDefaultOr("user_birthday_is_lunar", false))
                        .build(false);
                // A just-built picker is not shown by build(false) alone, so it is shown
                // explicitly here.
                startPicker.show();
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endPicker != null) {
                    if (!endPicker.isShowing()) {
                        endPicker.show();
                    }
                    return;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());

// 设置最大时间 +5年
                Calendar tmp = Calendar.getInstance();
                tmp.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 5);
                tmp.set(Calendar.MONTH, Calendar.DECEMBER);
                tmp.set(Calendar.DAY_OF_MONTH, 31);

// 最小时间 -1年
                Calendar minYear = Calendar.getInstance();
                minYear.set(cal.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

                // Unlike the start picker, which opens on today, the end picker opens on the
                // current endDate.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(endDate);
                endPicker = new LunarPickerBuilder(CCYiJiDetailActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {//选中事件回调
                        long time = DateUtils.getDayStartMillis(date.getTime());
                        // A chosen end day equal to startDate is accepted, which gives a one-day
                        // range.
                        if (time < startDate) {
                            ToastUtils.show("结束时间不能小于开始时间");
                        } else {
                            endDate = time;
                            endPicker.dismiss();
                            endDateView.setText(String.format("%s %s %s", DateUtils.formatDotDate(endDate), DateWeekFormatter.getWeekdayString(endDate), LunarUtils.formatLunarDate(endDate)));
                            loadEntries(mapQueryToLabel());
                        }
                    }
                }
                )
                        .setDate(selectedDate)
                        .setRangeDate(minYear, tmp)
                        .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(CCYiJiDetailActivity.this))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCyclic(false)
                        .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                        .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                        .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                        .setLineSpacingMultiplier(2.8f)
                        .setBgColor(Color.WHITE)
                        .setItemVisibleCount(5)
                        .setContentTextSize(16)
                        .setAlphaGradient(true)
                        .setCenterLabel(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setDialog(false)
                        .setLunarCalendar(MmkvHelper.getBooleanFromDefaultOr("user_birthday_is_lunar", false))
                        .build(false);
                endPicker.show();
            }
        });
        SwitchButton weekendSwitch = findViewById(R.id.weekend_switch);
        weekendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Until the first scan result arrives, toggling only records weekendOnly and
                // leaves the list alone.
                weekendOnly = isChecked;
                if (entries != null && adapter != null) {
                    if (isChecked) {
                        adapter.setList(filterWeekendEntries());
                    } else {
                        adapter.setList(entries);
                    }
                }
            }
        });
        // Default range: today at day start through 99 days later. Because the loop bound is
        // inclusive, that scans 100 days. For example, starting on day 1 of a range, the last day
        // scanned is day 100.
        startDate = DateUtils.getDayStartMillis(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 99);
        endDate = calendar.getTimeInMillis();
        startDateView.setText(String.format("%s %s %s", DateUtils.formatDotDate(startDate), DateWeekFormatter.getWeekdayString(startDate), LunarUtils.formatLunarDate(startDate)));
        endDateView.setText(String.format("%s %s %s", DateUtils.formatDotDate(endDate), DateWeekFormatter.getWeekdayString(endDate), LunarUtils.formatLunarDate(endDate)));
        // The header is inflated with no parent and then attached through the adapter, which owns
        // its placement above the rows.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cc_yiji_detail_header, null);
        RecyclerView recyclerView = findViewById(R.id.rv_day);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The item animator is removed, so replacing the whole list on each scan or weekend toggle
        // redraws the rows directly instead of animating them.
        recyclerView.setItemAnimator(null);
        adapter = new CCYiListAdapter(2);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        TextView explain = headView.findViewById(R.id.tv_explain);
        TextView recently = headView.findViewById(R.id.tv_recently);
        recentDayText = headView.findViewById(R.id.tv_recently_day);
        recently.setText(q + "的日子共有");
        // Only the first entry's prose is used. If no entry exists for the mapped label, the
        // explanation view keeps whatever its layout defines.
        List<VernacularEntity> vernacularEntities = VernacularUtils.getVernacularList(mapQueryToLabel());
        if (ListUtils.isNotEmpty(vernacularEntities)) {
            VernacularEntity vernacularEntity = vernacularEntities.get(0);
            explain.setText(query + "：" + vernacularEntity.prose);
        }
        loadEntries(mapQueryToLabel());
    }

    /**
     * Translates everyday phrases into the almanac terms stored in the database. For example, 结婚
     * becomes 嫁娶 and 搬家 becomes 移徙. Any phrase not listed is returned unchanged and searched as
     * typed.
     */
    private String mapQueryToLabel() {
        if ("结婚".equals(query)) {
            return "嫁娶";
        } else if ("搬新房".equals(query)) {
            return "入宅";
        } else if ("订婚".equals(query)) {
            return "纳采";
        } else if ("搬家".equals(query)) {
            return "移徙";
        } else if ("签订合同".equals(query)) {
            return "立券";
        } else if ("买房".equals(query)) {
            return "置产";
        } else if ("签约".equals(query)) {
            return "订盟";
        } else if ("探望父母".equals(query)) {
            return "归宁";
        } else if ("收养子女".equals(query)) {
            return "进人口";
        } else if ("打扫".equals(query)) {
            return "扫舍";
        } else if ("打猎".equals(query)) {
            return "畋猎";
        } else if ("装修".equals(query)) {
            return "修饰垣墙";
        }
        return query;
    }

    /**
     * Scans each day in [startDate, endDate] for the almanac term q and publishes the matches.
     * Each call replaces the previous scan rather than queuing behind it.
     */
    private void loadEntries(String q) {
        RxDisposeUtils.dispose(subscription);
        subscription = Flowable.create(new FlowableOnSubscribe<List<YiListItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<YiListItem>> emitter) throws Exception {
                List<YiListItem> list = new ArrayList<>();
                // Walks each day from startDate to endDate, inclusive, one calendar day at a
                // time. The bounds are read from the fields while the scan
                // runs on the io thread.
                for (long date = startDate; date <= CCYiJiDetailActivity.this.endDate; date = DateUtils.nextDay(date)) {
                    // Indices 4 and 5 of the solarToLunar result form the key for AlmanacDao and
                    // for the zhiShen and twelve-god lookups below.
                    long[] lunarFields = LunarCalendarHelper.solarToLunar(date);
                    int ty = (int) lunarFields[4];
                    int tm = (int) lunarFields[5];
                    AvoidSuitableEntity entity = AlmanacDao.query(ty, tm);
                    // A day with no almanac row counts as a non-match rather than failing the
                    // scan.
                    if (entity == null) continue;
                    boolean is = false;
                    if (isYi) {
                        // Matching is by substring on the whole suitable or avoid text, so q
                        // matches wherever it appears inside that text, even as part of a longer
                        // term.
                        if (!TextUtils.isEmpty(entity.suitable) && entity.suitable.contains(q)) {
                            is = true;
                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.avoid) && entity.avoid.contains(q)) {
                            is = true;
                        }
                    }
                    if (!is) {
                        continue;
                    }
                    YiListItem yiJiEntry = new YiListItem();
                    // The lunar title and the zodiac text, wrapped by the sx_format string, are
                    // combined into lunarExtra as "title[zodiac]".
                    String xbz = AlmanacDataUtils.getLunarTitle(date);
                    String xbx = AlmanacDataUtils.getZodiac(date);
                    xbx = ResourceUtils.getString(R.string.sx_format, xbx);
                    // hlData keeps the day's millis. filterWeekendEntries reads it to decide
                    // whether the day is a Saturday or Sunday.
                    yiJiEntry.hlData = date;
                    yiJiEntry.lunarDate = LunarUtils.formatLunarDate(date);
                    yiJiEntry.lunarExtra = xbz + "[" + xbx + "]";
                    yiJiEntry.targetDate = DateWeekFormatter.formatDateWithWeekday(date);
                    yiJiEntry.zhiShen = "值神：" + AlmanacDataUtils.getZhiShen(ty, tm);
                    yiJiEntry.shierShen = "十二神：" + AlmanacDataUtils.getTwelveGod(ty, tm);
                    yiJiEntry.star = "星宿：" + AlmanacDataUtils.getStarName(tm) + "宿星";
                    list.add(yiJiEntry);
                }

                // Exactly one list is emitted per subscription, so the main-thread consumer runs
                // once per scan, even when the list is empty.
                emitter.onNext(list);
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<YiListItem>>() {
                    @Override
                    public void accept(List<YiListItem> list) throws Exception {
                        // The empty layout follows the unfiltered result, not the weekend-filtered
                        // list that is actually shown.
                        if (ListUtils.isNotEmpty(list)) {
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // entries is assigned before filtering because filterWeekendEntries reads
                        // the field, not the list passed to this consumer.
                        CCYiJiDetailActivity.this.entries = list;
                        // The count shows every match in the range, whether or not the weekend
                        // switch is on.
                        recentDayText.setText(String.valueOf(list.size()));
                        if (weekendOnly) {
                            adapter.setList(filterWeekendEntries());
                        } else {
                            adapter.setList(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Keeps the entries whose hlData falls on a Saturday or Sunday in the device's default time
     * zone. It returns a new list and leaves entries untouched, and it returns an empty list when
     * no scan has finished yet.
     */
    private List<YiListItem> filterWeekendEntries() {
        Calendar cal = Calendar.getInstance();
        List<YiListItem> weekendList = new ArrayList<>();
        if (entries != null) {
            for (YiListItem entry : entries) {
                cal.setTimeInMillis(entry.hlData);
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                    weekendList.add(entry);
                }
            }
        }
        return weekendList;
    }
}
