/*
 * Inflates a fortune card into this FrameLayout and fills it from CCModifyFortuneInfoEvent posts,
 * which it receives on the main thread while attached. Styled attributes read once in the
 * constructor decide which optional parts are active: top and bottom spacing, the detail grid and
 * description, the clickable score-info area and the weekly tab strip. A received event passes
 * daily data to bindDayFortune and weekly data to bindWeekFortune. The weekly entity is kept in
 * weekHoroscope so that tab clicks can redraw the chart without a new event. The "more" text shows
 * a stored user name and opens FortuneSettingActivity.
 */
package com.velsario.ifestarms.main.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.event.CCModifyFortuneInfoEvent;
import com.velsario.ifestarms.event.CCToHlTabEvent;
import com.velsario.ifestarms.main.FortuneSettingActivity;
import com.velsario.ifestarms.main.adapter.CCFortuneDetailAdapter;
import com.velsario.ifestarms.main.entity.HoroscopeEntity;
import com.velsario.ifestarms.main.entity.WeekHoroscopeEntity;
import com.velsario.ifestarms.widget.CircleProgressView;
import com.velsario.ifestarms.widget.GridSpacingItemDecoration;

import ad.splash.render.BusManager;
import ad.splash.render.DateUtils;
import ad.splash.render.FortuneStatUtil;
import ad.splash.render.HoroscopeManager;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScoreLevelUtil;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class CCWnlFortuneView extends FrameLayout {

    private CircleProgressView circleProgress;
    private TextView avgScore;
    private TextView avgDesc;
    private TextView jkScoreDesc;
    private TextView syScoreDesc;
    private TextView aqScoreDesc;
    private LinearLayout jkLayout;
    private LinearLayout syLayout;
    private LinearLayout aqLayout;
    private TextView descText;
    private RecyclerView detailList;
    private LinearLayout weekLayout;
    private TextView weekDesc;

    private FrameLayout zongheLayout;
    private FrameLayout jiankangLayout;
    private FrameLayout shiyeLayout;
    private FrameLayout aiqingLayout;

    private CCWeekFortuneView weekFortuneView;
    private TextView zongheTip;
    private TextView jiankangTip;
    private TextView shiyeTip;
    private TextView aiqingTip;
    private TextView weekAvgScore;
    private TextView dateRange;

    private CCFortuneDetailAdapter detailAdapter;
    private TextView moreText;

    /**
     * These three flags are set once from the styled attributes in the constructor. The bind
     * methods and onEvent read them later to decide which sections to fill.
     */
    private boolean showDetail = false;
    private boolean showWeek = false;
    private boolean showScoreInfo;

    /**
     * Holds the last weekly entity whose indices were non-null, stored only when showWeek is set.
     * Until then it is null and bindWeekFortune returns at once.
     */
    private WeekHoroscopeEntity weekHoroscope;

    public CCWnlFortuneView(@NonNull Context context) {
        this(context, null);
    }

    public CCWnlFortuneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * needSpace and needBottomSpace default to true, and title defaults to empty. These values
     * survive when the attributes are missing or when reading them throws, because the exception
     * is swallowed.
     */
    public CCWnlFortuneView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean needSpace = true;
        boolean needBottomSpace = true;
        String title = "";
        TypedArray a = null;
        try {
            // indices into R.styleable.CCWnlFortuneView
            a = context.obtainStyledAttributes(attrs, R.styleable.CCWnlFortuneView, 0, 0);
            // The numbers are positions in R.styleable.CCWnlFortuneView. getString returns null
            // for an unset title, and TextUtils.isEmpty treats null as empty, so the layout's own
            // tip text is kept.
            title = a.getString(5);
            needSpace = a.getBoolean(3, true);
            needBottomSpace = a.getBoolean(1, true);
            showDetail = a.getBoolean(2, false);
            showWeek = a.getBoolean(4, false);
            showScoreInfo = a.getBoolean(0, false);
        } catch (Exception e) {
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        Context application = CCApp.instance;
        // Inflation uses the application context, not this view's context. With a null parent the
        // layout root's own layout_ attributes are dropped, and addView below gives it
        // FrameLayout's default params.
        View rootView = LayoutInflater.from(application).inflate(R.layout.cc_wnl_fortune_view, null);
        TextView tipText = rootView.findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(title)) {
            tipText.setText(title);
        }
        View spaceView = rootView.findViewById(R.id.space);
        spaceView.setVisibility(needSpace ? VISIBLE : GONE);
        View bottomSpaceView= rootView.findViewById(R.id.bottomSpace);
        bottomSpaceView.setVisibility(needBottomSpace ? VISIBLE : GONE);
        circleProgress = rootView.findViewById(R.id.cpv_fortune);
        avgScore = rootView.findViewById(R.id.tv_avg_score);
        avgDesc = rootView.findViewById(R.id.tv_avg_desc);
        jkScoreDesc = rootView.findViewById(R.id.tv_jk_score_desc);
        syScoreDesc = rootView.findViewById(R.id.tv_sy_score_desc);
        aqScoreDesc = rootView.findViewById(R.id.tv_aq_score_desc);
        jkLayout = rootView.findViewById(R.id.ll_jk_fortune);
        syLayout = rootView.findViewById(R.id.ll_sy_fortune);
        aqLayout = rootView.findViewById(R.id.ll_aq_fortune);
        descText = rootView.findViewById(R.id.tv_desc);
        detailList = rootView.findViewById(R.id.rv_detail);
        weekLayout = rootView.findViewById(R.id.ll_week_fortune);
        weekDesc = rootView.findViewById(R.id.tv_week_desc);
        zongheLayout = rootView.findViewById(R.id.fl_zonghe);
        jiankangLayout = rootView.findViewById(R.id.fl_jiankang);
        shiyeLayout = rootView.findViewById(R.id.fl_shiye);
        aiqingLayout = rootView.findViewById(R.id.fl_aiqing);
        weekFortuneView = rootView.findViewById(R.id.week_fortune_view);
        zongheTip = rootView.findViewById(R.id.tv_zonghe_tip);
        jiankangTip = rootView.findViewById(R.id.tv_jiankang_tip);
        shiyeTip = rootView.findViewById(R.id.tv_shiye_tip);
        aiqingTip = rootView.findViewById(R.id.tv_aiqing_tip);
        weekAvgScore = rootView.findViewById(R.id.tv_week_avg_score);
        dateRange = rootView.findViewById(R.id.tv_date_range);
        addView(rootView);
        // detailAdapter is created only in this branch. bindDayFortune's null check on the adapter
        // therefore acts as the showDetail gate for the grid. The grid has 3 columns, matching the
        // decoration's span count. Turning off the item animator means that setList refreshes do
        // not animate.
        if (showDetail) {
            rootView.findViewById(R.id.ll_more).setVisibility(VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(application, 3);
            detailList.setLayoutManager(layoutManager);
            detailList.setItemAnimator(null);
            detailAdapter = new CCFortuneDetailAdapter();
            detailList.setAdapter(detailAdapter);
            detailList.addItemDecoration(new GridSpacingItemDecoration(application, 3,
                    0.5f, false, ResourceUtils.getColor(R.color.cc_line_color)));
        }
        if (showScoreInfo) {
            rootView.findViewById(R.id.ll_score_info).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This view does not switch tabs itself. It posts CCToHlTabEvent(1) on the bus
                    // and leaves the switch to whatever subscribes.
                    BusManager.getInstance().post(new CCToHlTabEvent(1));
                }
            });
        }

        // The four tab layouts act as one single-choice group through their selected state. A
        // click on the tab that is already selected returns early. Any other click clears the
        // remaining three, selects itself and rebinds the chart from the stored weekHoroscope.
        if (showWeek) {
            zongheLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zongheLayout.isSelected()) return;
                    zongheLayout.setSelected(true);
                    jiankangLayout.setSelected(false);
                    shiyeLayout.setSelected(false);
                    aiqingLayout.setSelected(false);
                    bindWeekFortune();
                }
            });
            jiankangLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jiankangLayout.isSelected()) return;
                    zongheLayout.setSelected(false);
                    jiankangLayout.setSelected(true);
                    shiyeLayout.setSelected(false);
                    aiqingLayout.setSelected(false);
                    bindWeekFortune();
                }
            });
            shiyeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shiyeLayout.isSelected()) return;
                    zongheLayout.setSelected(false);
                    jiankangLayout.setSelected(false);
                    shiyeLayout.setSelected(true);
                    aiqingLayout.setSelected(false);
                    bindWeekFortune();
                }
            });
            aiqingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aiqingLayout.isSelected()) return;
                    zongheLayout.setSelected(false);
                    jiankangLayout.setSelected(false);
                    shiyeLayout.setSelected(false);
                    aiqingLayout.setSelected(true);
                    bindWeekFortune();
                }
            });
            // Selects the overall tab at the start so that bindWeekFortune always finds a selected
            // tab. At this point weekHoroscope is still null, so that bind returns without
            // drawing.
            zongheLayout.performClick();
        }
        // moreText must be looked up before bindUserName runs, because that method writes into it.
        moreText = rootView.findViewById(R.id.tv_more);
        bindUserName();
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FortuneSettingActivity.class);
                // The context passed to the constructor may not be an Activity.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null data changes nothing. When indices is null the ring, score texts and icons keep their
     * previous state, but the description and grid are still updated.
     */
    private void bindDayFortune(HoroscopeEntity data) {
        if (data == null) {
            return;
        }

        if (data.indices != null) {
            // The jk row is driven by indices.wealth, the sy row by career and the aq row by love.
            // The ring and the large number show indices.overall.
            int jkFortuneScore = data.indices.wealth;
            int syFortuneScore = data.indices.career;
            int aqFortuneScore = data.indices.love;
            int avg = data.indices.overall;

            circleProgress.setProgress(avg);
            avgScore.setText(String.valueOf(avg));
            avgDesc.setText(ScoreLevelUtil.getLevelText(avg));
            syScoreDesc.setText(ScoreLevelUtil.getLevelText(syFortuneScore));
            jkScoreDesc.setText(ScoreLevelUtil.getLevelText(jkFortuneScore));
            aqScoreDesc.setText(ScoreLevelUtil.getLevelText(aqFortuneScore));
            // Turns a score into a count of lit icons, capped at 5. For example, 45 / 20 = 2 in
            // integer division, plus 1, gives 3 lit and 2 plain icons. A score of 100 gives 6,
            // which is capped to 5, and 0 still lights 1.
            int jkLevel = Math.min(jkFortuneScore / 20 + 1, 5);
            int syLevel = Math.min(syFortuneScore / 20 + 1, 5);
            int aqLevel = Math.min(aqFortuneScore / 20 + 1, 5);

            // Each row is rewritten at positions 0 to 4, lit up to the level and plain after it,
            // so no state from an earlier bind is left behind. Missing children are skipped, and
            // every child that exists is cast to ImageView.
            for (int i = 0; i < jkLevel; i++) {
                ImageView child = (ImageView) jkLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_jk_select);
                }
            }
            for (int i = jkLevel; i < 5; i++) {
                ImageView child = (ImageView) jkLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_jk);
                }
            }
            for (int i = 0; i < syLevel; i++) {
                ImageView child = (ImageView) syLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_sy_select);
                }
            }
            for (int i = syLevel; i < 5; i++) {
                ImageView child = (ImageView) syLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_sy);
                }
            }
            for (int i = 0; i < aqLevel; i++) {
                ImageView child = (ImageView) aqLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_aq_select);
                }
            }
            for (int i = aqLevel; i < 5; i++) {
                ImageView child = (ImageView) aqLayout.getChildAt(i);
                if (child != null) {
                    child.setImageResource(R.drawable.cc_icon_fortune_aq);
                }
            }
        }

        // The description is touched only when showDetail is set. Empty or null interpretation
        // text hides the description.
        if (showDetail) {
            if (!TextUtils.isEmpty(data.overallInterpretation)) {
                descText.setText(data.overallInterpretation);
                descText.setVisibility(VISIBLE);
            } else {
                descText.setVisibility(GONE);
            }
        }

        if (detailAdapter != null) {
            // The list is rebuilt from scratch on every bind. lucky adds four pairs whether or not
            // its strings are empty, and advice and avoid add one pair each only when non-empty,
            // so the grid gets between zero and six cells.
            List<Pair<String, String>> dataList = new ArrayList<>();
            if (data.lucky != null) {
                dataList.add(new Pair("幸运数字", String.valueOf(data.lucky.number)));
                dataList.add(new Pair("开运食物", data.lucky.food));
                dataList.add(new Pair("幸运色彩", data.lucky.color));
                dataList.add(new Pair("适宜方位", data.lucky.direction));
            }
            if (!TextUtils.isEmpty(data.advice)) {
                dataList.add(new Pair("宜做", data.advice));
            }
            if (!TextUtils.isEmpty(data.avoid)) {
                dataList.add(new Pair("不宜做", data.avoid));
            }
            detailAdapter.setList(dataList);
        }
    }

    private void bindWeekFortune() {
        // Without a weekly entity or its indices nothing is drawn, and the tips, chart and range
        // keep their previous content.
        if (weekHoroscope == null) return;
        if (weekHoroscope.indices == null) return;
        // All four tab tips are refreshed on each call, whichever tab is selected. Only the
        // selected tab decides which map feeds the average line and the chart.
        int overallScore = FortuneStatUtil.getAverage(weekHoroscope.indices.overall);
        int wealthScore = FortuneStatUtil.getAverage(weekHoroscope.indices.wealth);
        int careerScore = FortuneStatUtil.getAverage(weekHoroscope.indices.career);
        int loveScore = FortuneStatUtil.getAverage(weekHoroscope.indices.love);
        zongheTip.setText(ScoreLevelUtil.getLevelText(overallScore));
        jiankangTip.setText(ScoreLevelUtil.getLevelText(wealthScore));
        shiyeTip.setText(ScoreLevelUtil.getLevelText(careerScore));
        aiqingTip.setText(ScoreLevelUtil.getLevelText(loveScore));

        Map<String, Integer> scoreMap = null;
        if (zongheLayout.isSelected()) {
            scoreMap = weekHoroscope.indices.overall;
            weekAvgScore.setText("本周平均得分 " + overallScore + "分");
        } else if (jiankangLayout.isSelected()) {
            scoreMap = weekHoroscope.indices.wealth;
            weekAvgScore.setText("本周平均得分 " + wealthScore + "分");
        } else if (shiyeLayout.isSelected()) {
            scoreMap = weekHoroscope.indices.career;
            weekAvgScore.setText("本周平均得分 " + careerScore + "分");
        } else if (aiqingLayout.isSelected()) {
            scoreMap = weekHoroscope.indices.love;
            weekAvgScore.setText("本周平均得分 " + loveScore + "分");
        }
        // If no tab is selected, scoreMap stays null. The same happens when the sorted timestamps
        // do not number exactly 7. In both cases the chart gets seven zeros, selectIndex stays -1
        // and the date range is set empty.
        List<Long> dateList = FortuneStatUtil.getSortedTimestamps(scoreMap);
        long todayStart = DateUtils.getTodayStartMillis();
        int[] scoreArr = new int[7];
        int selectIndex = -1;
        String range = "";
        if (scoreMap != null && dateList != null && dateList.size() == 7) {
            for (int i = 0; i < 7; i++) {
                long time = dateList.get(i);
                // Map keys are timestamps in seconds written as decimal strings. The timestamp is
                // multiplied by 1000 to get milliseconds for the DateUtils calls.
                int score = scoreMap.get(String.valueOf(time));
                scoreArr[i] = score;
                long timeMillis = time * 1000;
                // Highlights the day whose day-start equals today's start. If the week does not
                // contain today, no day is highlighted.
                if (todayStart == DateUtils.getDayStartMillis(timeMillis)) {
                    selectIndex = i;
                }
                // The range label joins the first and seventh dates with " - ". Days 1 to 5 only
                // add to scoreArr.
                if (i == 0) {
                    range = DateUtils.formatChineseMonthDay(timeMillis);
                } else if (i == 6) {
                    range = range + " - " + DateUtils.formatChineseMonthDay(timeMillis);
                }
            }
        }
        dateRange.setText(range);
        weekFortuneView.setFortuneData(scoreArr, selectIndex);
        weekDesc.setText(weekHoroscope.overallInterpretation);
    }

    /**
     * Reads "user_name" from the default MMKV store. An empty or missing name shows a prompt
     * instead. onEvent calls this on every event, so a changed name appears at the next post.
     */
    private void bindUserName() {
        String userName = MmkvHelper.getStringFromDefaultOr("user_name", "");
        if (TextUtils.isEmpty(userName)) {
            moreText.setText("点击获取专属好运");
        } else {
            moreText.setText(userName);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens before refreshData, so events posted as a result of the refresh can
        // reach this view. Each attach registers again, and onDetachedFromWindow undoes it.
        BusManager.getInstance().register(this);
        HoroscopeManager.INSTANCE.refreshData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CCModifyFortuneInfoEvent event) {
        bindUserName();
        if (event.data != null) {
            bindDayFortune(event.data);
        }
        // A weekly entity with null indices is ignored, and the previous weekHoroscope is kept.
        // When showWeek is false the weekly data is neither stored nor shown, and weekLayout keeps
        // its visibility from the layout.
        if (event.weekHoroscope != null) {
            if (event.weekHoroscope.indices == null) return;
            if (showWeek) {
                weekLayout.setVisibility(VISIBLE);
                weekHoroscope = event.weekHoroscope;
                bindWeekFortune();
            }
        }
    }
}
