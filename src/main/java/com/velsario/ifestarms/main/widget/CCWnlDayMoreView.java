/*
 * Shows up to five upcoming festival entries from today in a list, with a more button that opens
 * CCDayActivity. lastDay holds the start of the day the list was built for. getShowData scans
 * forward from lastDay, and onWindowFocusChanged rebuilds the list when focus returns on a later
 * day.
 */
package com.velsario.ifestarms.main.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCDayActivity;
import com.velsario.ifestarms.main.adapter.CCWnlDayMoreAdapter;

import ad.splash.render.DateUtils;
import ad.splash.render.FestivalHelper;
import ad.splash.render.FestivalItem;
import ad.splash.render.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 万年历-近期节日列表
 */
public class CCWnlDayMoreView extends FrameLayout {

    private CCWnlDayMoreAdapter adapter;
    /**
     * Reused by every scan to split a day's millis into year, month and date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Start of the day the current list was built from; it is both the scan origin and the value
     * checked for a day change.
     */
    private long lastDay = DateUtils.getDayStartMillis(System.currentTimeMillis());

    public CCWnlDayMoreView(@NonNull Context context) {
        this(context, null);
    }

    public CCWnlDayMoreView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCWnlDayMoreView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_wnl_day_more_view, null);
        addView(root);
        root.findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, CCDayActivity.class);
                // NEW_TASK lets the start succeed when the supplied context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        RecyclerView dayList = root.findViewById(R.id.rv_day);
        dayList.setLayoutManager(new LinearLayoutManager(CCApp.instance));
        adapter = new CCWnlDayMoreAdapter();
        dayList.setAdapter(adapter);

        // Runs once at construction for today; later refreshes come only from
        // onWindowFocusChanged.
        getShowData();
    }

    /**
     * Scans up to 100 days from lastDay and collects festival items until there are five, and shows
     * the first five. If that count is never reached, the adapter keeps its previous list.
     */
    private void getShowData() {
        if (adapter == null) {
            return;
        }
        long nextDay = lastDay;
        List<FestivalItem> festivals = new ArrayList<>();
        for (int x = 0; x < 100; x++) {
            calendar.setTimeInMillis(nextDay);
            // Calendar months are 0-based, so 1 is added before the lookup.
            String solarFestival = LunarUtils.getFestival(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            if (!TextUtils.isEmpty(solarFestival)) {
                // 当天节日
                festivals.add(new FestivalItem(solarFestival, nextDay));
                // A 清明 day yields a second entry. These solar additions ignore the five-item cap,
                // so with four items already held, a 清明 day brings the list to six and subList
                // later keeps the first five.
                if ("清明".equals(solarFestival)) {
                    // 清明单独添加清明节
                    festivals.add(new FestivalItem("清明节", nextDay));
                }
            }
            // 当天其余节日，最多补足 5 条
            for (String lunarFestival : FestivalHelper.getFestivals(nextDay)) {
                // The day's other festivals are added only while fewer than five are held.
                if (festivals.size() < 5) {
                    festivals.add(new FestivalItem(lunarFestival, nextDay));
                }
            }
            if (festivals.size() >= 5) {
                adapter.setList(festivals.subList(0, 5));
                break;
            }

            // Move to the next day; the loop gives up after 100 days.
            nextDay = DateUtils.nextDay(nextDay);
        }
    }

    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            long now = DateUtils.getDayStartMillis(System.currentTimeMillis());
            // Rebuild only when focus is gained and the day has changed, for example when a view
            // built before midnight is refocused after it.
            if (now != lastDay) {
                lastDay = now;
                getShowData();
            }
        }
    }

}
