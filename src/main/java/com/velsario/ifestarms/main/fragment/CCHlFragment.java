/*
 * Shows a Chinese almanac page for a single day and lets the user step, pick or reset that day.
 * The calendar field holds the start of the shown day, and refreshAlmanac turns it into every
 * visible text and caches the five-element, yi/ji, lucky/unlucky and Pengzu results. openXdw later
 * reads those cached results to fill the bundle for the detail screen. When no "date" argument is
 * given, the page follows the current day, reloads on day change in onResume and hosts an express
 * ad whose loading is gated by the hidden, adBlocked and adLoading flags. The fragment is
 * registered on the event bus from onCreate to onDestroy so it can react to visibility and
 * click-limit events.
 */
package com.velsario.ifestarms.main.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.drarorix.business.express.ExpressAd;
import com.drarorix.business.express.ExpressConfig;
import com.drarorix.business.express.IExpressCallback;
import com.drarorix.business.helper.AdClickHelper;
import com.contrarywind.view.WheelView;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.database.entity.GoodIllLuckEntity;
import com.velsario.ifestarms.database.entity.VernacularEntity;
import com.velsario.ifestarms.dialog.CCShareDialog;
import com.velsario.ifestarms.edit.interfaces.ITimePick;
import com.velsario.ifestarms.event.AdClickMaxEvent;
import com.velsario.ifestarms.event.CCHlChangeDateEvent;
import com.velsario.ifestarms.main.CCXdwActivity;
import com.velsario.ifestarms.main.CCYiJiActivity;
import com.velsario.ifestarms.main.adapter.CCHlHourListAdapter;
import com.velsario.ifestarms.main.entity.AlmanacFiveElementBean;
import com.velsario.ifestarms.main.entity.AlmanacHourBean;
import com.velsario.ifestarms.main.entity.CCAssistanceEntity;
import com.velsario.ifestarms.main.entity.CCXdwBundleEntity;
import com.velsario.ifestarms.main.entity.GoodIllLuckBean;
import com.velsario.ifestarms.main.entity.PengZuBogeyBean;
import com.velsario.ifestarms.widget.CCVerticalTextView;
import com.velsario.ifestarms.widget.StopCallbackScrollView;

import ad.splash.render.AdErrorLogger;
import ad.splash.render.AdPositionConfig;
import ad.splash.render.AlmanacDao;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.AlmanacDatabaseHelper;
import ad.splash.render.CalendarPickerLayoutListener;
import ad.splash.render.CalendarWeekHelper;
import ad.splash.render.DateUtils;
import ad.splash.render.DensityUtils;
import ad.splash.render.ExpressAdHelper;
import ad.splash.render.FontHelper;
import ad.splash.render.FragmentVisibleEvent;
import ad.splash.render.HuangdiYearUtils;
import ad.splash.render.ListUtils;
import ad.splash.render.LunarCalendarHelper;
import ad.splash.render.LunarUtils;
import ad.splash.render.LunarYearUtils;
import ad.splash.render.Md5Utils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleTextBuilder;
import ad.splash.render.ScreenUtils;
import ad.splash.render.VernacularUtils;

import org.greenrobot.eventbus.Subscribe;
import shared.lib.base.common.core.util.LunarPickerBuilder;
import ad.splash.render.BusManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CCHlFragment extends BaseFragment implements ITimePick {
    /**
     * The day on screen, always set to a day-start value; it is created in onViewCreated, so
     * backToToday, refreshAlmanac and onResume's reload need the view to exist first.
     */
    private Calendar calendar;
    /**
     * Value of the "date" argument; 0 means the page follows today, while any other value fixes
     * the first day shown, hides the date header and makes loadAd return at once.
     */
    private long dateArg;
    private CCHlHourListAdapter hourAdapter;
    private IDateChangeCallback dateChangeCallback;
    /**
     * Kept from the last date-picker click so getDatePicker and the picker's own select callback
     * can reach it; it stays null until the date header is first tapped.
     */
    private TimePickerView timePicker;
    private FrameLayout adContainer;
    /**
     * Day start last applied by onViewCreated or onResume; onResume compares it with today's start
     * to spot that the calendar day has changed since the page was last shown.
     */
    private long lastCheckedMillis;

    /**
     * Results of the latest refreshAlmanac; openXdw reads them instead of recomputing, so they
     * describe whatever day was last refreshed.
     */
    private AlmanacFiveElementBean fiveElement;
    private String jcsesName;
    private String esbxxName;
    private AvoidSuitableEntity avoidSuitable;
    private GoodIllLuckBean goodIllLuck;
    private PengZuBogeyBean pengZuBogey;

    private TextView curDateText;
    private TextView lunarDateText;
    private TextView lunarDetailText;
    private TextView yiText;
    private TextView jiText;
    private TextView huangdiYearText;
    private TextView wuxingText;
    private TextView chongshaText;
    private TextView zhishenText;
    private RecyclerView hourRecyclerView;
    private CCVerticalTextView jcsesText;
    private CCVerticalTextView esbxxText;
    private TextView pzbjText;
    private TextView jrtsText;
    private TextView jsyqText;
    private TextView xsyjText;
    private StopCallbackScrollView scrollView;

    /**
     * Copy of the flag from onHiddenChanged, read by onResume before it tries to load an ad.
     */
    private boolean hidden;
    /**
     * The first onResume skips the ad request because onViewCreated has just called loadAd itself.
     */
    private boolean firstResume = true;
    /**
     * Set once the user closes the ad or the SDK says not to show one; nothing resets it, so
     * loadAd stays a no-op for this fragment instance from then on.
     */
    private boolean adBlocked = false;
    /**
     * Stops overlapping requests; it is cleared in onAdLoaded, onError and notShowAd, but not in
     * onFail or onClickAdClose.
     */
    private boolean adLoading = false;

    // Puts space-separated terms on lines: long terms (3+ chars) get their own line, short ones are paired.
    private String wrapText(String original) {
        // Returned unchanged when split yields no parts, which happens for a string made only of
        // spaces.
        String result = original;
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        // Only the first four terms are ever used; any further terms are dropped.
        String[] parts = original.split(" ");
        int count = parts.length;
        if (count > 0) {
            StringBuilder builder = new StringBuilder();
            String first = parts[0];
            // A long first term ends up alone on the first line, with at most one more term below
            // it, so "ABC DE FG" gives "ABC\nDE".
            if (first.length() >= 3) {
                builder.append(first);
                if (count > 1) {
                    builder.append("\n").append(parts[1]);
                }
            } else {
                // With two short leading terms the result is up to two lines of two, for example
                // "AB CD EF GH" traced through the branches below gives "AB CD\nEF GH".
                builder.append(first);
                if (count > 1) {
                    String second = parts[1];
                    if (second.length() >= 3) {
                        builder.append("\n").append(second);
                    } else {
                        builder.append(" ").append(second);
                        // A long second term takes the second line and stops the layout there, so
                        // "AB CDE FG" gives "AB\nCDE".
                        if (count > 2) {
                            String third = parts[2];
                            if (third.length() >= 3) {
                                builder.append("\n").append(third);
                            } else {
                                // Both branches start a new line for the third term; only a short
                                // third term may be paired with a short fourth.
                                builder.append("\n").append(third);
                                if (count > 3 && parts[3].length() < 3) {
                                    builder.append(" ").append(parts[3]);
                                }
                            }
                        }
                    }
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Called at the start of every refreshAlmanac, including the first one from onViewCreated. It
     * receives the calendar millis and the DateUtils.formatChineseFullDate text.
     */
    public interface IDateChangeCallback {
        void curDate(long millis, String dateText);
    }

    /**
     * Fills the detail-screen bundle from the cached refresh results and the displayed chong-sha
     * text, then launches that screen with type as its target; fields whose source is empty or
     * missing are simply left unset on the bundle.
     */
    private void openXdw(String type) {
        CCXdwBundleEntity bundle = new CCXdwBundleEntity();
        bundle.hdTimeStamp = calendar.getTimeInMillis();
        bundle.hdYear = HuangdiYearUtils.toHuangdiYear(LunarYearUtils.getYear(bundle.hdTimeStamp));

        // Reads the on-screen text, which refreshAlmanac built from getDayPrefix plus the
        // chong-sha value, so this only works after a refresh; for "ABCDEF" the day, clash and
        // direction become "A", "D" and "F".
        String text = chongshaText.getText().toString();
        String dayText = text.replace(" ", "");
        // The chong-sha text holds the day, the clashing sign and the direction at fixed positions.
        if (!TextUtils.isEmpty(dayText) && dayText.length() >= 6) {
            bundle.csDay = String.valueOf(dayText.charAt(0));
            bundle.csChong = String.valueOf(dayText.charAt(3));
            bundle.csDirection = String.valueOf(dayText.charAt(5));
        }

        // Name matching runs over the list that refreshAlmanac built, which holds the wu-xing
        // entries, one chong-sha entry and the zhi-shen entries; when several items share a name,
        // the last match wins.
        if (fiveElement != null) {
            bundle.zsName = fiveElement.getZhiShen();
            bundle.wxName = fiveElement.getWuXing();

            List<VernacularEntity> list = fiveElement.getList();
            if (ListUtils.isNotEmpty(list)) {
                for (VernacularEntity item : list) {
                    if (!TextUtils.isEmpty(bundle.zsName) && bundle.zsName.equals(item.name)) {
                        bundle.zsDetail = item.prose;
                    }
                    if (!TextUtils.isEmpty(bundle.wxName) && bundle.wxName.equals(item.name)) {
                        bundle.wxDetail = item.prose;
                    }
                }
            }
        }

        if (goodIllLuck != null) {
            List<VernacularEntity> jsyqList = VernacularUtils.getVernacularList(goodIllLuck.getJsyq());
            if (ListUtils.isNotEmpty(jsyqList)) {
                List<CCAssistanceEntity> result = new ArrayList<>();
                for (VernacularEntity entity : jsyqList) {
                    result.add(new CCAssistanceEntity(entity.name, entity.prose));
                }
                bundle.jsyqList = result;
            }

            List<VernacularEntity> xsyjList = VernacularUtils.getVernacularList(goodIllLuck.getXsjy());
            if (ListUtils.isNotEmpty(xsyjList)) {
                List<CCAssistanceEntity> result = new ArrayList<>();
                for (VernacularEntity entity : xsyjList) {
                    result.add(new CCAssistanceEntity(entity.name, entity.prose));
                }
                bundle.xsyjList = result;
            }

            // The taishen name is kept in full, but only the first matching entry's prose becomes
            // its detail; the same applies to the jcses and esbxx names below.
            bundle.jrtsName = goodIllLuck.getJrts();
            List<VernacularEntity> jrtsList = VernacularUtils.getVernacularList(goodIllLuck.getJrts());
            if (ListUtils.isNotEmpty(jrtsList)) {
                bundle.jrtsDetail = jrtsList.get(0).prose;
            }
        }

        if (pengZuBogey != null) {
            List<VernacularEntity> pzbjList = pengZuBogey.getList();
            if (ListUtils.isNotEmpty(pzbjList)) {
                List<CCAssistanceEntity> result = new ArrayList<>();
                for (VernacularEntity entity : pzbjList) {
                    result.add(new CCAssistanceEntity(entity.name, entity.prose));
                }
                bundle.pzbjList = result;
            }
        }

        bundle.jcsesName = jcsesName;
        List<VernacularEntity> jcsesVernacular = VernacularUtils.getVernacularList(bundle.jcsesName);
        if (ListUtils.isNotEmpty(jcsesVernacular)) {
            bundle.jcsesDetail = jcsesVernacular.get(0).prose;
        }

        bundle.esbxxName = esbxxName;
        List<VernacularEntity> esbxxVernacular = VernacularUtils.getVernacularList(bundle.esbxxName);
        if (ListUtils.isNotEmpty(esbxxVernacular)) {
            bundle.esbxxDetail = esbxxVernacular.get(0).prose;
        }

        // Each of the yi and ji lists is set only when the lookup for its text returns entries.
        if (avoidSuitable != null) {
            List<VernacularEntity> suitableList = VernacularUtils.getVernacularList(avoidSuitable.suitable);
            List<VernacularEntity> avoidList = VernacularUtils.getVernacularList(avoidSuitable.avoid);
            if (ListUtils.isNotEmpty(suitableList)) {
                List<CCAssistanceEntity> result = new ArrayList<>();
                for (VernacularEntity entity : suitableList) {
                    result.add(new CCAssistanceEntity(entity.name, entity.prose));
                }
                bundle.yiList = result;
            }
            if (ListUtils.isNotEmpty(avoidList)) {
                List<CCAssistanceEntity> result = new ArrayList<>();
                for (VernacularEntity entity : avoidList) {
                    result.add(new CCAssistanceEntity(entity.name, entity.prose));
                }
                bundle.jiList = result;
            }
        }

        // An empty type comes from the general detail link rather than from one of the labelled
        // cards.
        bundle.target = type;
        CCXdwActivity.launch(getActivity(), bundle);
    }

    /**
     * Requests an express ad into adContainer and records the load state through the callbacks set
     * up below.
     */
    private void loadAd() {
        // Pages opened for a fixed date never show an ad.
        if (dateArg != 0) {
            return;
        }
        if (adBlocked) {
            return;
        }
        if (adLoading) {
            return;
        }
        adLoading = true;

        // The cast assumes the host is a BaseActivity; with no host the ad tag falls back to an
        // empty string.
        BaseActivity activity = (BaseActivity) getActivity();
        String tag = activity != null ? activity.getExpressAdTag() : "";
        // The same expression is used in onDestroy, so this key lets the cached ad for this
        // fragment instance be destroyed there.
        String key = Md5Utils.md5String(String.valueOf(this));

        // Tracking is started with false here and with true from the scroll-stop listener, and is
        // stopped when the page is paused, hidden or scrolled away from the ad.
        ExpressAdHelper.startTracking(this, AdPositionConfig.getAdName(), false);
        // The view width is the full screen width converted from pixels to dp.
        ExpressConfig config = new ExpressConfig.Builder()
                .setActivity(hostActivity)
                .setAdName(AdPositionConfig.getAdName())
                .setViewWidth((int) DensityUtils.px2dp(ScreenUtils.getScreenWidth()))
                .setContainer(adContainer)
                .setTag(tag)
                .cacheTag(key)
                .setCallback(new IExpressCallback() {
                    @Override
                    public void onAdLoaded(View view, int height) {
                        // Once the click limit is reached the loaded view is not attached, and
                        // because adLoading is left true, later loadAd calls return early.
                        if (AdClickHelper.exceedMaxClickCnt()) {
                            return;
                        }
                        adLoading = false;
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                        // A positive height from the SDK is applied directly; zero or less lets
                        // the container size itself to the ad view.
                        if (height > 0) {
                            params.height = height;
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        adContainer.setLayoutParams(params);
                    }

                    @Override
                    public void onError(int code, String message, String ext) {
                        adLoading = false;
                    }

                    @Override
                    public void onClickAdClose(String tag) {
                        // Closing the ad blocks further loads but leaves adLoading as it was.
                        adContainer.removeAllViews();
                        adBlocked = true;
                    }

                    @Override
                    public void notShowAd() {
                        // Unlike onClickAdClose, this also clears adLoading.
                        adContainer.removeAllViews();
                        adBlocked = true;
                        adLoading = false;
                    }

                    @Override
                    public void onFail(int code, String message, String ext) {
                        // This only logs the failure under the ad name plus a suffix; the loading
                        // and blocked flags are not touched.
                        AdErrorLogger.logError(AdPositionConfig.getAdName() + "_shib", code, message, ext);
                    }

                    @Override
                    public void onAdShow(String adName, int type, String id) {
                    }

                    @Override
                    public void onAdClick(String source, String tag) {
                    }
                })
                .build();
        ExpressAd.loadAd(config);
    }

    /**
     * Passes the scroll view so the dialog can work with the page content; the view must already
     * be created.
     */
    public void showShareDialog() {
        CCShareDialog dialog = new CCShareDialog((BaseActivity) getActivity(), scrollView);
        dialog.show();
    }

    public void setDateChangeCallback(IDateChangeCallback callback) {
        this.dateChangeCallback = callback;
    }

    /**
     * lastCheckedMillis is not updated here, so onResume still compares against the day it last
     * saw.
     */
    public void backToToday() {
        calendar.setTimeInMillis(DateUtils.getTodayStartMillis());
        refreshAlmanac();
    }

    @Override
    public TimePickerView getDatePicker() {
        return timePicker;
    }

    /**
     * This page offers only a date picker, so the clock picker is null and clearing the clock does
     * nothing.
     */
    @Override
    public TimePickerView getClockTimePicker() {
        return null;
    }

    @Override
    public void clearClock() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering in onCreate and unregistering in onDestroy keeps both onEvent handlers live
        // for the whole fragment lifetime, even while the view is gone.
        super.onCreate(savedInstanceState);
        BusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // The cache key matches the one built in loadAd for this instance.
        super.onDestroy();
        BusManager.getInstance().unregister(this);
        ExpressAdHelper.stopTracking(this);
        ExpressAd.destroyCacheAd(AdPositionConfig.getAdName(), Md5Utils.md5String(String.valueOf(this)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentVisibleEvent event) {
        // The visibility event is shared by all fragments, so only events aimed at this instance
        // pass, and only while it is visible, shown and resumed.
        if (event.target != this) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        // An ad is requested only when some part of the container is actually on screen.
        if (adContainer != null && adContainer.getGlobalVisibleRect(new Rect())) {
            loadAd();
        }
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // A missing "date" argument reads as 0, which means the page follows today.
        dateArg = arguments.getLong("date", 0L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Saved for onResume, which skips ad loading while the fragment is hidden.
        this.hidden = hidden;
        // Showing the page again retries the ad if the container is on screen; hiding it stops ad
        // tracking.
        if (!hidden) {
            if (adContainer != null && adContainer.getGlobalVisibleRect(new Rect())) {
                loadAd();
            }
        } else {
            ExpressAdHelper.stopTracking(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_hl_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad tracking stops whenever the page is paused; it restarts through the load path or the
        // scroll-stop listener.
        ExpressAdHelper.stopTracking(this);
    }

    /**
     * Recomputes every almanac field for the calendar's day and stores the beans that openXdw
     * reads; each day change goes through here, from the arrows, the picker, backToToday, onResume
     * and the first display.
     */
    private void refreshAlmanac() {
        long millis = calendar.getTimeInMillis();
        String dateText = DateUtils.formatChineseFullDate(millis);
        curDateText.setText(dateText);
        lunarDateText.setText(LunarUtils.formatLunarDate(millis));
        // The callback gets the same millis and header text that were just shown, before the rest
        // of the page is filled.
        if (dateChangeCallback != null) {
            dateChangeCallback.curDate(millis, dateText);
        }
        // The line reads as lunar title, the zodiac in brackets via sx_format, the weekday, then
        // "第N周" with the week of the year.
        String lunarInfo = AlmanacDataUtils.getLunarTitle(millis)
                + " [" + ResourceUtils.getString(R.string.sx_format, AlmanacDataUtils.getZodiac(millis)) + "] "
                + ScheduleTextBuilder.getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK)) + " 第" + CalendarWeekHelper.getWeekOfYear(millis) + "周";
        lunarDetailText.setText(lunarInfo);

        // Elements 4 and 5 of the lunar result are the month and day indices that key every lookup
        // below.
        long[] lunarParts = LunarCalendarHelper.solarToLunar(millis);
        int monthLunarIndex = (int) lunarParts[4];
        int dayLunarIndex = (int) lunarParts[5];

        // A missing row or an empty value shows "-" instead of blank text.
        avoidSuitable = AlmanacDao.query(monthLunarIndex, dayLunarIndex);
        if (avoidSuitable != null) {
            if (!TextUtils.isEmpty(avoidSuitable.suitable)) {
                yiText.setText(avoidSuitable.suitable);
            } else {
                yiText.setText("-");
            }
            if (!TextUtils.isEmpty(avoidSuitable.avoid)) {
                jiText.setText(avoidSuitable.avoid);
            } else {
                jiText.setText("-");
            }
        } else {
            yiText.setText("-");
            jiText.setText("-");
        }

        huangdiYearText.setText("黄帝纪元" + HuangdiYearUtils.toHuangdiYear(LunarYearUtils.getYear(millis)) + "年");

        // The bean is rebuilt on every refresh, so openXdw never sees values left over from an
        // earlier day.
        fiveElement = new AlmanacFiveElementBean();
        fiveElement.setWuXing(AlmanacDataUtils.getWuXing(dayLunarIndex));
        fiveElement.setChongSha(AlmanacDataUtils.getChongSha(dayLunarIndex));
        fiveElement.setZhiShen(AlmanacDataUtils.getZhiShen(monthLunarIndex, dayLunarIndex));

        // The order is wu-xing entries, one chong-sha entry with its detail, then zhi-shen
        // entries; the first list is wrapped in a new list so that add and addAll act on a list
        // owned here.
        List<VernacularEntity> fiveList = new ArrayList<>(VernacularUtils.getVernacularList(fiveElement.getWuXing()));
        fiveList.add(new VernacularEntity(fiveElement.getChongSha(), AlmanacDataUtils.getChongShaDetail(dayLunarIndex)));
        fiveList.addAll(VernacularUtils.getVernacularList(fiveElement.getZhiShen()));
        fiveElement.setList(fiveList);

        wuxingText.setText(fiveElement.getWuXing());
        chongshaText.setText(LunarCalendarHelper.getDayPrefix(dayLunarIndex) + fiveElement.getChongSha());
        zhishenText.setText(fiveElement.getZhiShen());

        AlmanacHourBean hourBean = VernacularUtils.getHourBean(millis, dayLunarIndex);
        List<String> hours = hourBean.getHourList();
        // The adapter and grid are set up once per view. Later refreshes only swap the data.
        if (hourAdapter == null || hourRecyclerView.getAdapter() == null) {
            hourAdapter = new CCHlHourListAdapter(getActivity(), hours);
            // The grid has 12 columns, and item animation is turned off so data swaps redraw
            // without animation.
            hourRecyclerView.setLayoutManager(new GridLayoutManager(CCApp.instance, 12));
            hourRecyclerView.setItemAnimator(null);
            hourRecyclerView.setAdapter(hourAdapter);
        } else {
            hourAdapter.setList(hours);
        }
        // The bean is handed over on every refresh, whether the adapter was just created or
        // reused.
        hourAdapter.setHourBean(hourBean);

        // These names are cached for openXdw, and esbxxName gets the "宿星" suffix before it is both
        // shown and looked up.
        jcsesName = AlmanacDataUtils.getTwelveGod(monthLunarIndex, dayLunarIndex);
        esbxxName = AlmanacDataUtils.getStarName(dayLunarIndex) + "宿星";
        jcsesText.setText(jcsesName);
        esbxxText.setText(esbxxName);

        pengZuBogey = new PengZuBogeyBean();
        // lunarParts[5] is the same value as dayLunarIndex.
        pengZuBogey.setPzbj(AlmanacDataUtils.getPengZu((int) lunarParts[5]));
        pengZuBogey.setList(VernacularUtils.getVernacularList(pengZuBogey.getPzbj()));
        pzbjText.setText(pengZuBogey.getPzbj());

        // If the database has no row for this month and day, jsyq and xsjy stay unset and wrapText
        // turns them into empty text.
        goodIllLuck = new GoodIllLuckBean();
        GoodIllLuckEntity luckEntity = AlmanacDatabaseHelper.getInstance().getGoodIllLuck(monthLunarIndex, dayLunarIndex);
        if (luckEntity != null) {
            goodIllLuck.setJsyq(luckEntity.luck);
            goodIllLuck.setXsjy(luckEntity.ferocious);
        }
        goodIllLuck.setJrts(AlmanacDataUtils.getTaiShen(dayLunarIndex));
        jrtsText.setText(goodIllLuck.getJrts());
        jsyqText.setText(wrapText(goodIllLuck.getJsyq()));
        xsyjText.setText(wrapText(goodIllLuck.getXsjy()));

        // Posted last, after every view and cached bean has been updated, carrying the new day's
        // millis.
        BusManager.getInstance().post(new CCHlChangeDateEvent(calendar.getTimeInMillis()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only pages that follow today jump forward when the calendar day has changed since the
        // last check; a date the user picked earlier the same day stays on screen.
        if (dateArg == 0) {
            long today = DateUtils.getTodayStartMillis();
            if (lastCheckedMillis != today) {
                lastCheckedMillis = today;
                calendar.setTimeInMillis(today);
                refreshAlmanac();
            }
        }
        // The hour grid is redrawn on every resume, even when the day did not change.
        if (hourAdapter != null) {
            hourAdapter.notifyDataSetChanged();
        }
        // The first resume is skipped because onViewCreated already asked for an ad; later resumes
        // reload only while shown and on screen.
        if (!firstResume) {
            if (!hidden) {
                if (adContainer != null && adContainer.getGlobalVisibleRect(new Rect())) {
                    loadAd();
                }
            }
        } else {
            firstResume = false;
        }
    }

    /**
     * A millis of 0 gives a page that follows today; any other value is stored under "date" and
     * fixes the first day shown.
     */
    public static CCHlFragment newInstance(long millis) {
        Bundle args = new Bundle();
        args.putLong("date", millis);
        CCHlFragment fragment = new CCHlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views, wires the navigation and detail clicks, then shows the starting day and
     * asks for an ad; dateArg must already hold the "date" argument by this point.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        curDateText = view.findViewById(R.id.tv_cur_date);
        // Fixed-date pages drop the date header and give the lunar block a 10dp top margin in its
        // place.
        if (dateArg != 0) {
            curDateText.setVisibility(View.GONE);
            ViewGroup vg = view.findViewById(R.id.vg_lunar_date);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vg.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(10.0f);
            vg.setLayoutParams(params);
        }

        lunarDateText = view.findViewById(R.id.tv_lunar_date);
        FontHelper.setTypeface(lunarDateText, "almanac.ttf");
        lunarDetailText = view.findViewById(R.id.tv_lunar_detail);
        yiText = view.findViewById(R.id.tv_yi);
        jiText = view.findViewById(R.id.tv_ji);
        huangdiYearText = view.findViewById(R.id.tv_huangdi_year);
        wuxingText = view.findViewById(R.id.tv_wuxing);
        chongshaText = view.findViewById(R.id.tv_chongsha);
        zhishenText = view.findViewById(R.id.tv_zhishen);

        hourRecyclerView = view.findViewById(R.id.rv_scyj);
        jcsesText = view.findViewById(R.id.tv_jcses);
        esbxxText = view.findViewById(R.id.tv_esbxx);
        pzbjText = view.findViewById(R.id.tv_pzbj);
        jrtsText = view.findViewById(R.id.tv_jrts);
        jsyqText = view.findViewById(R.id.tv_jsyq);
        xsyjText = view.findViewById(R.id.tv_xsyj);
        scrollView = view.findViewById(R.id.scroll_view);

        adContainer = view.findViewById(R.id.ad_container);
        // When scrolling stops, ad tracking starts if the container is at least partly on screen
        // and stops otherwise.
        scrollView.setScrollStateListener(new StopCallbackScrollView.ScrollStateListener() {
            @Override
            public void onStop() {
                if (adContainer != null) {
                    if (adContainer.getGlobalVisibleRect(new Rect())) {
                        ExpressAdHelper.startTracking(CCHlFragment.this, AdPositionConfig.getAdName(), true);
                    } else {
                        ExpressAdHelper.stopTracking(CCHlFragment.this);
                    }
                }
            }
        });

        // Calendar.add rolls over month and year ends, so stepping back from the first of a month
        // lands on the last day of the previous month.
        view.findViewById(R.id.iv_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DATE, -1);
                refreshAlmanac();
            }
        });
        view.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DATE, 1);
                refreshAlmanac();
            }
        });

        view.findViewById(R.id.tv_query_jr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CCYiJiActivity.class);
                startActivity(intent);
            }
        });

        curDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar months are zero-based, so the range runs from 1 January 1900 to 31
                // December 2099, with time fields taken from the current moment.
                Calendar start = Calendar.getInstance();
                start.set(1900, 0, 1);

                Calendar end = Calendar.getInstance();
                end.set(2099, 11, 31);

                Calendar selected = Calendar.getInstance();
                selected.setTimeInMillis(calendar.getTimeInMillis());

                timePicker = new LunarPickerBuilder(hostActivity,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                timePicker.dismiss();
                                // The picked date is cut to its day start, which keeps calendar on
                                // day boundaries as the other day changes do.
                                calendar.setTimeInMillis(DateUtils.getDayStartMillis(date.getTime()));
                                refreshAlmanac();
                            }
                        })
                        .setDate(selected)
                        .setRangeDate(start, end)
                        .setLayoutRes(R.layout.pickerview_custom_lunar, new CalendarPickerLayoutListener(CCHlFragment.this, false))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCyclic(false)
                        .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                        .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                        .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                        .setLineSpacingMultiplier(2.8f)
                        .setBgColor(-1)
                        .setItemVisibleCount(5)
                        .setContentTextSize(Gravity.CENTER)
                        .setAlphaGradient(true)
                        .setCenterLabel(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setDialog(false)
                        .setLunarCalendar(false)
                        .build(false);
                timePicker.show();
            }
        });

        huangdiYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("黄帝纪年");
            }
        });

        view.findViewById(R.id.fl_wuxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("五行");
            }
        });

        view.findViewById(R.id.fl_chongsha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("冲煞");
            }
        });

        view.findViewById(R.id.fl_zhishen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("值神");
            }
        });

        view.findViewById(R.id.fl_jcses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("建除十二神");
            }
        });

        view.findViewById(R.id.fl_esbxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("二十八星宿");
            }
        });

        view.findViewById(R.id.fl_jishen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("吉神宜趋");
            }
        });

        view.findViewById(R.id.fl_taishen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("今日胎神");
            }
        });

        view.findViewById(R.id.fl_xiongshen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("凶神宜忌");
            }
        });

        view.findViewById(R.id.fl_pengzu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXdw("彭祖百忌");
            }
        });

        view.findViewById(R.id.tv_xdw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty target opens the detail screen without choosing one of the labelled
                // sections.
                openXdw("");
            }
        });

        // The calendar is created here, after every click listener is set, and before the first
        // refresh reads it.
        calendar = Calendar.getInstance();
        // A page following today starts from the current time, which is then cut to that day's
        // start.
        long initMillis = dateArg == 0 ? System.currentTimeMillis() : dateArg;
        calendar.setTimeInMillis(DateUtils.getDayStartMillis(initMillis));
        lastCheckedMillis = calendar.getTimeInMillis();
        refreshAlmanac();
        // This does nothing on fixed-date pages, because loadAd returns early when dateArg is
        // non-zero.
        loadAd();
    }

    /**
     * Reaching the click limit clears the ad and stops tracking; adBlocked is not set, but
     * onAdLoaded also checks the limit and does not attach a new view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdClickMaxEvent event) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            ExpressAdHelper.stopTracking(this);
        }
    }
}
