/*
 * Drives the almanac screens under Robolectric and checks what they show against values computed
 * directly from the lunar converter and the almanac data, so each assertion compares the screen
 * with the same sources it reads. A small host activity puts the tab fragment in a container. The
 * other tests open the day screen by intent with a "date" extra, then follow each started intent
 * into the next screen through open, which first checks that the intent targets the expected
 * class. The main looper is idled after clicks and builds so posted updates land, and the
 * catalogue result lists are polled through awaitRows until their count text appears.
 */
package com.velsario.ifestarms.main;

import static com.velsario.ifestarms.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.AvoidSuitableEntity;
import com.velsario.ifestarms.main.adapter.CCYiListAdapter;
import com.velsario.ifestarms.main.fragment.CCHlFragment;
import com.velsario.ifestarms.main.fragment.CCHlTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ad.splash.render.AlmanacDao;
import ad.splash.render.AlmanacDataUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.LunarCalendarHelper;
import shared.base.core.common.util.support.YiListItem;

/** J6-J9: the almanac tab, its detail, the double hours and the yi/ji catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacScreensTest {

    /** The almanac tab as the main screen holds it: CCHlTabFragment in a screen's container. */
    public static class TabHost extends BaseActivity {
        /**
         * The day screen's layout is borrowed because it holds R.id.container, which
         * onViewInitialized loads the tab fragment into.
         */
        @Override
        public int provideContentView() {
            return R.layout.cc_yiji_hl_activity;
        }

        @Override
        public void onViewInitialized() {
            // The test later finds the CCHlFragment among the host's fragments by type, not by
            // this container id.
            loadRootFragment(R.id.container, CCHlTabFragment.newInstance(0));
        }

        /**
         * Left empty, so opening the host starts no request beyond what the tab fragment makes
         * itself.
         */
        @Override
        public void performDataRequest() {
        }
    }

    /**
     * A fixed date for the checks on literal texts (its 甲辰 day, the 戌 hour clash), so those
     * results do not depend on today.
     */
    private static final long FEB_10_2024 = day(2024, 2, 10);

    /**
     * Adds calendar days rather than multiples of 24 hours, so a step across a daylight-saving
     * change still lands on the same local time; negative counts go back, e.g. plusDays(today, -1)
     * is yesterday's start.
     */
    private static long plusDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs the tasks already queued on the main looper; it does not wait for work running on other
     * threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing id or a view that is not a TextView throws, which fails the test at that spot.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Indexes 4 and 5 of the converted fields are the pair the yi/ji lookup takes; assertShowsDay
     * passes the same pair to the clash and day-god helpers. j9 skips a null result, while the
     * other callers read it without a check.
     */
    private static AvoidSuitableEntity yiJi(long millis) {
        long[] fields = LunarCalendarHelper.solarToLunar(millis);
        return AlmanacDao.query((int) fields[4], (int) fields[5]);
    }

    /** The page shows the day's date, yi/ji, clash and day god as the almanac data has them. */
    private static void assertShowsDay(View page, long millis) {
        // The expected clash text is the day prefix of index 5 followed by getChongSha of it; for
        // FEB_10_2024, j7 pins the result to 辰日冲戌煞南.
        long[] fields = LunarCalendarHelper.solarToLunar(millis);
        assertEquals(DateUtils.formatChineseFullDate(millis), text(page, R.id.tv_cur_date));
        assertEquals(yiJi(millis).suitable, text(page, R.id.tv_yi));
        assertEquals(yiJi(millis).avoid, text(page, R.id.tv_ji));
        assertEquals(LunarCalendarHelper.getDayPrefix((int) fields[5]) + AlmanacDataUtils.getChongSha((int) fields[5]),
                text(page, R.id.tv_chongsha));
        assertEquals(AlmanacDataUtils.getZhiShen((int) fields[4], (int) fields[5]), text(page, R.id.tv_zhishen));
    }

    /**
     * Collects texts depth-first in child order, so index 0 is the first TextView laid out (used
     * to read a section heading); views that are neither TextView nor ViewGroup add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Fails first if no activity was started or if it targets another class, then builds the
     * screen from that same intent, makes it visible so its lists lay out their children, and
     * idles for posted work.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    private static CCYiJiHlActivity openDay(long millis) {
        // The day screen reads its day from the "date" extra, in milliseconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCYiJiHlActivity.class).putExtra("date", millis);
        return open(CCYiJiHlActivity.class, intent);
    }

    private static View pageOf(CCYiJiHlActivity activity) {
        // The day page is the fragment in R.id.container; its view holds the date, the yi/ji texts
        // and the hour grid.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Each call pops one intent started on the application, used where the starting activity is
     * not at hand.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void j6_almanacTabShowsADayMovesByDaysAndReturnsToToday() {
        // visible() attaches the window, so the fragment's views lay out and respond to clicks.
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().visible().get();
        idle();
        View page = null;
        // Keeps the last CCHlFragment found; if there is none, page stays null and the first
        // assertion throws.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CCHlFragment) {
                page = fragment.getView();
            }
        }
        View todayButton = host.findViewById(R.id.iv_today);
        // Today's start is what the page must show on opening, with the today button hidden.
        long today = DateUtils.getTodayStartMillis();
        assertShowsDay(page, today);
        assertEquals(View.GONE, todayButton.getVisibility());

        page.findViewById(R.id.iv_next).performClick();
        assertShowsDay(page, plusDays(today, 1));
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        // One next then two prevs land one day before today, so prev is checked as a real step and
        // not only as undoing next.
        page.findViewById(R.id.iv_prev).performClick();
        page.findViewById(R.id.iv_prev).performClick();
        assertShowsDay(page, plusDays(today, -1));

        // Tapping today from yesterday returns to today and hides the button again.
        todayButton.performClick();
        assertShowsDay(page, today);
        assertEquals(View.GONE, todayButton.getVisibility());
    }

    @Test
    public void j7_almanacDetailOpensAtTheTappedSectionAndItsTabFollows() {
        CCYiJiHlActivity dayScreen = openDay(FEB_10_2024);
        View page = pageOf(dayScreen);
        // 2024-02-10 is a 甲辰 day in the 寅 month.
        assertEquals("辰日冲戌煞南", text(page, R.id.tv_chongsha));
        // Tapping the clash block starts the detail screen, which must open with only the clash
        // tab selected.
        page.findViewById(R.id.fl_chongsha).performClick();

        CCXdwActivity detail = open(CCXdwActivity.class, shadowOf(dayScreen).getNextStartedActivity());
        // Every tab of the detail; each loop checks that exactly the tapped one is selected.
        int[] tabs = {R.id.fl_huangdi, R.id.fl_yiji, R.id.fl_chongsha, R.id.fl_zhishen, R.id.fl_wuxing, R.id.fl_jishen,
                R.id.fl_xiongshen, R.id.fl_taishen, R.id.fl_pengzu, R.id.fl_jianchu, R.id.fl_xingxu};
        for (int tab : tabs) {
            assertEquals(tab == R.id.fl_chongsha, detail.findViewById(tab).isSelected());
        }
        RecyclerView rows = detail.findViewById(R.id.rv_xdw);
        // The list keeps all 22 rows whatever tab is chosen; the chosen section is checked through
        // the first text laid out, its heading.
        assertEquals(22, rows.getAdapter().getItemCount());
        List<String> shown = texts(rows);
        assertEquals("冲煞", shown.get(0));
        assertTrue(shown.contains("辰日冲戌（龙日冲狗） 煞南"));

        // Tapping another tab moves the selection to it and brings its section's heading to the
        // top of the list.
        detail.findViewById(R.id.fl_pengzu).performClick();
        idle();
        for (int tab : tabs) {
            assertEquals(tab == R.id.fl_pengzu, detail.findViewById(tab).isSelected());
        }
        assertEquals("彭祖百忌", texts(rows).get(0));
        // The first section gives the day's Huangdi year: lunar 2024 is its 4721st.
        detail.findViewById(R.id.fl_huangdi).performClick();
        idle();
        assertTrue(texts(rows).contains("公元" + DateUtils.formatChineseFullDate(FEB_10_2024) + "=黄帝纪元4721年："));
    }

    @Test
    public void j8_hourPageTogglesBetweenClassicalAndModernText() {
        CCYiJiHlActivity dayScreen = openDay(FEB_10_2024);
        RecyclerView hours = pageOf(dayScreen).findViewById(R.id.rv_scyj);
        // One row per double hour, twelve in all.
        assertEquals(12, hours.getAdapter().getItemCount());
        // the page's view built again on the same fragment fills its hour grid again
        Fragment page = dayScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detach then attach with commitNow destroys and rebuilds the fragment's view at once, so
        // the check catches a grid that is filled only when the fragment is first created.
        dayScreen.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        dayScreen.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idle();
        hours = pageOf(dayScreen).findViewById(R.id.rv_scyj);
        // A missing adapter here would mean the rebuilt view's grid was never filled again.
        assertNotNull(hours.getAdapter());
        assertEquals(12, hours.getAdapter().getItemCount());
        // The 戌 hour clashes with the 辰 day: no yi, 嫁娶 among its ji.
        hours.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.item_view).performClick();

        // The hour screen lists the same twelve hours; row 10 is read again after each toggle
        // because a rebind may give it a new view.
        CCScyjActivity hourScreen = open(CCScyjActivity.class, shadowOf(dayScreen).getNextStartedActivity());
        RecyclerView rows = hourScreen.findViewById(R.id.rv_scyj);
        View row = rows.findViewHolderForAdapterPosition(10).itemView;
        TextView change = hourScreen.findViewById(R.id.tv_change);
        assertEquals("戌", text(row, R.id.tv_sc));
        assertEquals("-", text(row, R.id.tv_yi));
        assertTrue(text(row, R.id.tv_ji).contains("嫁娶"));
        // Classical text shows first, with the modern block hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_xdw_yiji).getVisibility());

        // The first tap switches to modern text, and the button then offers the classical text
        // back.
        change.performClick();
        idle();
        row = rows.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("查看古文", change.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_gw_ji).getVisibility());
        List<String> modern = texts(row.findViewById(R.id.ll_xdw_yiji));
        assertTrue(modern.contains("暂无数据"));
        assertTrue(modern.contains("嫁娶："));

        // A second tap restores the classical view, so the toggle flips its state on each tap.
        change.performClick();
        idle();
        row = rows.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("查看现代文", change.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_gw_ji).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_xdw_yiji).getVisibility());
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each time,
     * until the count text is non-empty. It then returns whatever the adapter holds, so a timeout
     * shows as a wrong row count rather than an exception. The copy keeps later adapter changes,
     * such as the weekend filter, out of the returned list.
     */
    private static List<YiListItem> awaitRows(CCYiJiDetailActivity detail) throws InterruptedException {
        RecyclerView list = detail.findViewById(R.id.rv_day);
        CCYiListAdapter adapter = (CCYiListAdapter) list.getAdapter();
        TextView count = detail.findViewById(R.id.tv_recently_day);
        for (int i = 0; i < 500 && count.getText().length() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        return new ArrayList<>(adapter.getData());
    }

    /**
     * row is the position in the outer catalogue list whose item holds a word grid; only the
     * grid's laid-out children are searched, and an absent word throws rather than letting a click
     * land on another view.
     */
    private static View wordInCatalogue(CCYiJiActivity catalogue, int row, String word) {
        RecyclerView groups = catalogue.findViewById(R.id.rv_enter);
        RecyclerView words = groups.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_child_enter);
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView view = words.getChildAt(i).findViewById(R.id.tv_child_title);
            if (word.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError(word + " not shown");
    }

    @Test
    public void j9_catalogueWordListsTheDaysWhoseYiHoldsItAndOpensADay() throws InterruptedException {
        // Opened by a plain intent, which open still checks for its class.
        CCYiJiActivity catalogue = open(CCYiJiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CCYiJiActivity.class));
        wordInCatalogue(catalogue, 1, "结婚").performClick();
        Intent intent = nextStarted();
        // The started intent carries the tapped word as query and isYi as true; the default of
        // false makes a missing extra fail.
        assertEquals("结婚", intent.getStringExtra("query"));
        assertTrue(intent.getBooleanExtra("isYi", false));

        CCYiJiDetailActivity detail = open(CCYiJiDetailActivity.class, intent);
        List<YiListItem> rows = awaitRows(detail);
        // 结婚 is looked up as 嫁娶 over today and the 99 days after it.
        int expected = 0;
        long today = DateUtils.getTodayStartMillis();
        // Counts, over today and the following 99 days, the days whose yi holds 嫁娶, using the same
        // lookup the screen uses and skipping null entries; e.g. 30 matching days mean 30 rows and
        // a count text of "30".
        for (int d = 0; d < 100; d++) {
            AvoidSuitableEntity entity = yiJi(plusDays(today, d));
            if (entity != null && entity.suitable.contains("嫁娶")) {
                expected++;
            }
        }
        // Keeps the comparison meaningful: at least one day matches, but not every day.
        assertTrue(expected > 0 && expected < 100);
        assertEquals(expected, rows.size());
        assertEquals(String.valueOf(expected), text(detail.getWindow().getDecorView(), R.id.tv_recently_day));
        for (YiListItem row : rows) {
            // hlData is the row's day in milliseconds; each listed day must hold 嫁娶 in its yi.
            assertTrue(yiJi(row.hlData).suitable.contains("嫁娶"));
        }

        // The weekend switch filters the list in place; the expected result is the Saturday and
        // Sunday subset of the earlier rows, in the same order.
        detail.findViewById(R.id.weekend_switch).performClick();
        idle();
        List<YiListItem> weekend = new ArrayList<>(((CCYiListAdapter) ((RecyclerView) detail.findViewById(R.id.rv_day)).getAdapter()).getData());
        List<Long> expectedWeekend = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (YiListItem row : rows) {
            calendar.setTimeInMillis(row.hlData);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
                expectedWeekend.add(row.hlData);
            }
        }
        List<Long> shownWeekend = new ArrayList<>();
        for (YiListItem row : weekend) {
            shownWeekend.add(row.hlData);
        }
        assertEquals(expectedWeekend, shownWeekend);

        RecyclerView list = detail.findViewById(R.id.rv_day);
        // Position 0 is the header with the explanation and the count.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_view).performClick();
        CCYiJiHlActivity dayScreen = open(CCYiJiHlActivity.class, nextStarted());
        // Position 1 is the first weekend row, so the day screen must open on weekend.get(0) and
        // show 嫁娶 in its yi.
        long day = weekend.get(0).hlData;
        assertEquals(DateUtils.formatChineseFullDate(day), text(dayScreen.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(text(pageOf(dayScreen), R.id.tv_yi).contains("嫁娶"));
    }

    @Test
    public void catalogueGroupsCollapseAndTheJiTabLooksWordsUpInJi() throws InterruptedException {
        CCYiJiActivity catalogue = open(CCYiJiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CCYiJiActivity.class));
        RecyclerView groups = catalogue.findViewById(R.id.rv_enter);
        // 工商 (six words) has no toggle; 生活 starts with its 36 words and collapses to nine.
        assertEquals("", text(groups.findViewHolderForAdapterPosition(2).itemView, R.id.tv_more));
        assertEquals(6, ((RecyclerView) groups.findViewHolderForAdapterPosition(3).itemView).getAdapter().getItemCount());
        // Positions come in pairs here: a header row with tv_more, then its word grid as the item
        // view itself, so the header at 4 controls the grid at 5.
        TextView more = groups.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more);
        RecyclerView life = (RecyclerView) groups.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(36, life.getAdapter().getItemCount());
        assertEquals("收起", more.getText().toString());
        // Collapsing keeps nine words and flips the label to 更多.
        more.performClick();
        idle();
        assertEquals("更多", more.getText().toString());
        assertEquals(9, ((RecyclerView) groups.findViewHolderForAdapterPosition(5).itemView).getAdapter().getItemCount());
        // rows built afresh show 生活 collapsed and expand it again
        RecyclerView.Adapter<?> adapter = groups.getAdapter();
        // Removing the adapter and clearing the pool forces new view holders, so the collapsed
        // state must be kept outside the old views to survive.
        groups.setAdapter(null);
        groups.getRecycledViewPool().clear();
        groups.setAdapter(adapter);
        idle();
        assertEquals(9, ((RecyclerView) groups.findViewHolderForAdapterPosition(5).itemView).getAdapter().getItemCount());
        // Expanding again from the rebuilt header restores all 36 words.
        groups.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more).performClick();
        idle();
        assertEquals(36, ((RecyclerView) groups.findViewHolderForAdapterPosition(5).itemView).getAdapter().getItemCount());

        // Switching to the ji tab deselects the yi title; words tapped after that start their
        // search with isYi false.
        catalogue.findViewById(R.id.tv_title_ji).performClick();
        idle();
        assertFalse(catalogue.findViewById(R.id.tv_title_yi).isSelected());
        wordInCatalogue(catalogue, 1, "搬家").performClick();
        Intent intent = nextStarted();
        assertEquals("搬家", intent.getStringExtra("query"));
        // A default of true makes a missing extra fail.
        assertFalse(intent.getBooleanExtra("isYi", true));

        // 搬家 is looked up as 移徙, in the days' ji.
        CCYiJiDetailActivity detail = open(CCYiJiDetailActivity.class, intent);
        List<YiListItem> rows = awaitRows(detail);
        // The header names the word as tapped, while the rows are checked against each day's ji
        // for the word it is looked up as.
        assertEquals("忌搬家的日子共有", text(detail.getWindow().getDecorView(), R.id.tv_recently));
        // Must be non-empty so the loop below checks something.
        assertFalse(rows.isEmpty());
        for (YiListItem row : rows) {
            assertTrue(yiJi(row.hlData).avoid.contains("移徙"));
        }
    }
}
