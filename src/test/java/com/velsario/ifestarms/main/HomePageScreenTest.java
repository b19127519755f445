/*
 * Tests the schedule home screen and its fragment pages, and provides static helpers that other
 * screen tests reuse. page finds the view of an attached fragment by type, rows reads the data
 * behind a SwipeRecyclerView's adapter, and row lays the list out so a row's view exists.
 * Schedules are created either through the ScheduleScreens editor helpers or written directly by
 * saveDueInAMinute. Checks after each action wait with waitFor or idle, because the lists refresh
 * asynchronously.
 */
package com.velsario.ifestarms.main;

import static com.velsario.ifestarms.edit.ScheduleScreens.DAY;
import static com.velsario.ifestarms.edit.ScheduleScreens.group;
import static com.velsario.ifestarms.edit.ScheduleScreens.idle;
import static com.velsario.ifestarms.edit.ScheduleScreens.openEditor;
import static com.velsario.ifestarms.edit.ScheduleScreens.save;
import static com.velsario.ifestarms.edit.ScheduleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.ScheduleScreens;
import com.velsario.ifestarms.main.fragment.AllFragment;
import com.velsario.ifestarms.main.fragment.CCFestivalFragment;
import com.velsario.ifestarms.main.fragment.CCSolarTermsFragment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import ad.splash.render.AccountUtils;
import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import ad.splash.render.IdUtils;
import ad.splash.render.MmkvHelper;

/**
 * J15: the schedule home (HomePageActivity) with its list pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageScreenTest {

    @Rule
    public final ScheduleScreens screens = new ScheduleScreens();

    /**
     * Returns the root view of the first attached fragment of the given type, or fails with the
     * type's name when none is attached, for example a pager page not yet created.
     */
    static View page(HomePageActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @SuppressWarnings("unchecked")
    static List<ScheduleEntity> rows(View page, int list) {
        // The adapter wrapped by SwipeRecyclerView is unwrapped with getOriginAdapter before its
        // data is read; the cast expects a BaseQuickAdapter of ScheduleEntity.
        return ((BaseQuickAdapter<ScheduleEntity, ?>) ((SwipeRecyclerView) page.findViewById(list)).getOriginAdapter()).getData();
    }

    static View row(View page, int position) {
        SwipeRecyclerView list = page.findViewById(R.id.date_card_small_list);
        // A fixed 1080 by 1920 measure and layout makes the list bind its visible rows; without
        // it, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A schedule due today at a time a minute ahead, as a saved reminder leaves it. */
    static void saveDueInAMinute(String title) {
        long due = System.currentTimeMillis() + 60_000;
        ScheduleEntity s = new ScheduleEntity();
        s.userId = AccountUtils.getUserId();
        s.groupId = IdUtils.newGroupId();
        s.taskId = IdUtils.newTaskId();
        s.title = title;
        s.todoDate = s.startTime = DateUtils.getDayStartMillis(due);
        s.clockTime = due;
        s.repeatRule = "";
        // The record shares the schedule's user and group id and is inserted before the schedule.
        RecordEntity r = new RecordEntity();
        r.userId = s.userId;
        r.groupId = s.groupId;
        r.title = title;
        DbHelper.getInstance().insertRecord(r);
        DbHelper.getInstance().insertSchedule(s);
    }

    @Test
    public void listsTheSchedulesWithTheirDayCountPinsOneWithItsCountdownAndDeletesFromTheSwipeMenu() {
        // Style 0 starts the home screen in list mode rather than grid mode.
        MmkvHelper.putIntToDefault(AppConfig.Cache.homeStyle, 0);
        save(openEditor(null, DateUtils.getTodayStartMillis() + 3 * DAY), "Dentist");
        saveDueInAMinute("Call");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View all = page(home, AllFragment.class);
        // Call, due today, comes before Dentist, three days ahead, whose row shows a count of 3.
        waitFor(() -> rows(all, R.id.date_card_small_list).size() == 2);
        assertEquals("Call", rows(all, R.id.date_card_small_list).get(0).title);
        assertEquals("3", ((TextView) row(all, 1).findViewById(R.id.date_card_small_date)).getText().toString());

        // pin "Dentist" from its swipe menu: it leaves the list for the top card
        row(all, 1).findViewById(R.id.tv_top).performClick();
        // Pinning takes the row out of the list and puts it on the top card, which shows its day
        // count.
        waitFor(() -> rows(all, R.id.date_card_small_list).size() == 1);
        View top = all.findViewById(R.id.top_layout_container);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("3", ((TextView) top.findViewById(R.id.tv_top_value)).getText().toString());

        // pin "Call", due in a minute: the top card counts down
        row(all, 0).findViewById(R.id.tv_top).performClick();
        // Pinning Call replaces Dentist on the top card, so Dentist returns to the list. The card
        // then shows a non-empty countdown, because Call is due within a minute.
        waitFor(() -> "Dentist".equals(rows(all, R.id.date_card_small_list).get(0).title));
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_top_cd).getVisibility());
        assertTrue(((TextView) top.findViewById(R.id.tv_top_cd)).getText().length() > 0);

        // grid and back
        home.findViewById(R.id.iv_change_style).performClick();
        // iv_change_style switches between grid and list, and the grid is backed by the same rows.
        idle();
        assertEquals(View.VISIBLE, all.findViewById(R.id.date_card_grid).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.date_card_small_list).getVisibility());
        assertEquals("Dentist", rows(all, R.id.date_card_grid).get(0).title);
        home.findViewById(R.id.iv_change_style).performClick();
        idle();
        assertEquals(View.VISIBLE, all.findViewById(R.id.date_card_small_list).getVisibility());

        // delete "Dentist" from its swipe menu, after the confirmation
        row(all, 0).findViewById(R.id.tv_delete).performClick();
        // Delete first opens a dialog; the schedule goes only after tv_confirm, and the group
        // lookup confirms it is gone from the database too.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(all, R.id.date_card_small_list).isEmpty());
        assertTrue(group("Dentist").isEmpty());
    }

    @Test
    public void aDragOnTheListStoresTheNewOrder() throws Exception {
        // The drag flag is cleared before and after the test, so its value reflects only this
        // test's drags.
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, false);
        save(openEditor(null, DateUtils.getTodayStartMillis() + 3 * DAY), "Dentist");
        save(openEditor(null, DateUtils.getTodayStartMillis() + 5 * DAY), "Trip");
        save(openEditor(null, DateUtils.getTodayStartMillis() + 7 * DAY), "Party");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View all = page(home, AllFragment.class);
        waitFor(() -> rows(all, R.id.date_card_small_list).size() == 3);

        // the list's drag helper swaps "Dentist" and "Trip", then the finger lifts
        SwipeRecyclerView list = all.findViewById(R.id.date_card_small_list);
        // The list's item touch helper is private, so reflection reaches its move listener and a
        // move can be sent without a real gesture.
        Field helper = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        // Called for its layout side effect, so that holders for positions 0 and 1 exist.
        row(all, 0);
        ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Lifting the finger ends the drag, which stores the order and sets homeHasDrag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.homeHasDrag, false));
        // A freshly built screen shows that the order is read back from storage.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View reopened = page(again, AllFragment.class);
        waitFor(() -> rows(reopened, R.id.date_card_small_list).size() == 3);
        List<ScheduleEntity> order = rows(reopened, R.id.date_card_small_list);
        assertEquals("Trip Dentist Party", order.get(0).title + " " + order.get(1).title + " " + order.get(2).title);

        // a drag over two places moves "Trip" to the end; the items between move up one
        SwipeRecyclerView list2 = reopened.findViewById(R.id.date_card_small_list);
        row(reopened, 0);
        ((DefaultItemTouchHelper) helper.get(list2)).getOnItemMoveListener()
                .onItemMove(list2.findViewHolderForAdapterPosition(0), list2.findViewHolderForAdapterPosition(2));
        // A move from 0 to 2 puts Trip last and shifts the rows between up one, so Trip Dentist
        // Party becomes Dentist Party Trip.
        list2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        View third = page(Robolectric.buildActivity(HomePageActivity.class).setup().get(), AllFragment.class);
        waitFor(() -> rows(third, R.id.date_card_small_list).size() == 3);
        order = rows(third, R.id.date_card_small_list);
        assertEquals("Dentist Party Trip", order.get(0).title + " " + order.get(1).title + " " + order.get(2).title);
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, false);
    }

    @Test
    public void theBuiltInPagesListTheComingHolidaysAndTheNext24SolarTerms() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View festivals = page(home, CCFestivalFragment.class);
        // Every built-in holiday is marked as locally created, and none falls before today.
        waitFor(() -> !rows(festivals, R.id.date_card_small_list).isEmpty());
        for (ScheduleEntity holiday : rows(festivals, R.id.date_card_small_list)) {
            assertEquals(1, holiday.isLocalCreate);
            assertFalse(holiday.todoDate < DateUtils.getTodayStartMillis());
        }

        ((ViewPager2) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // Page 2 of the pager holds the solar terms; its fragment exists only after switching to
        // it without animation and idling.
        idle();
        View solar = page(home, CCSolarTermsFragment.class);
        // There must be exactly 24 terms, the first not before today and each later than the one
        // before it.
        waitFor(() -> rows(solar, R.id.date_card_small_list).size() == 24);
        List<ScheduleEntity> terms = rows(solar, R.id.date_card_small_list);
        assertFalse(terms.get(0).todoDate < DateUtils.getTodayStartMillis());
        for (int i = 1; i < terms.size(); i++) {
            assertTrue(terms.get(i).todoDate > terms.get(i - 1).todoDate);
        }
    }
}
