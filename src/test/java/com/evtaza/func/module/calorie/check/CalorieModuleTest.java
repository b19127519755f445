/*
 * Opens the calorie home the way the host would, then checks its lists, search, retry and
 * added-food menu against ServerRule's server. openHome follows the started intent into a visible
 * FragmentContainerFuncKitActivity. Helpers find the first visible list fragment's RecyclerView
 * and read its item count and bound names. scrollToEnd fires the scroll hooks by hand to trigger
 * load-more. Tests wait on the server's list calls, filtered to the first category and searches,
 * and on the list's private loading flag.
 */
package com.evtaza.func.module.calorie.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtaza.func.R;
import com.evtaza.func.base.activity.FragmentContainerFuncKitActivity;
import com.evtaza.func.base.recyclerview.FuncKitLoadMoreRecyclerView;
import com.evtaza.func.module.calorie.add.menu.CalorieMenu;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuManger;
import com.evtaza.func.module.calorie.search.CalorieSearchActivity;
import com.google.gson.JsonObject;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J34: the calorie home opened the way the host app would (CalorieHomeFragment.startFromContext),
 * its lists, search, retry and the added-food menu, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CalorieModuleTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The meal is 早餐, which later names the title and the saved menu. The activity is built from
     * the intent that startFromContext started.
     */
    private FragmentActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        CalorieHomeFragment.startFromContext(app, true, "早餐", false, "2026-12-16");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentContainerFuncKitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FragmentContainerFuncKitActivity.class, intent).setup().visible().get();
    }

    /**
     * Counts only list fragments that have a view. The post-increment makes index 0 return the
     * first such fragment, and index 1 the second.
     */
    private static CalorieListFragment list(FragmentActivity activity, int index) {
        int seen = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalorieListFragment && fragment.getView() != null && seen++ == index) {
                return (CalorieListFragment) fragment;
            }
        }
        return null;
    }

    private static FuncKitLoadMoreRecyclerView rows(FragmentActivity activity) {
        CalorieListFragment fragment = list(activity, 0);
        return fragment == null ? null : fragment.getView().findViewById(R.id.rv_list);
    }

    /**
     * Returns -1 when there is no view or adapter, so waits can tell that case from an empty list.
     */
    private static int count(RecyclerView view) {
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    private static void layout(RecyclerView view) {
        ServerRule.await(() -> true);
        // An exact 480 by 800 size gives the RecyclerView children to lay out, which scrolling and
        // findViewHolderForAdapterPosition need.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The list calls of the first category and of searches (the second tab loads its own too). */
    private List<JsonObject> listCalls() {
        List<JsonObject> calls = rule.server.calls("/api/calorie/list");
        // The pattern 1| matches sortId 1 or an empty sortId, the search's value, so calls from
        // the second tab are dropped.
        calls.removeIf(call -> !call.getAsJsonObject("request").get("sortId").getAsString().matches("1|"));
        return calls;
    }

    private static void scrollToEnd(FuncKitLoadMoreRecyclerView view) {
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        layout(view);
        // The scroll callback and the idle state are sent directly, since the test doesn't drive
        // real touch scrolling; the view acts on them to load more.
        view.onScrolled(0, 10);
        view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static boolean loading(FuncKitLoadMoreRecyclerView view) {
        try {
            // Reads the private loading flag through reflection. If the field is missing, the
            // reflective error becomes an AssertionError so the test fails clearly.
            java.lang.reflect.Field field = FuncKitLoadMoreRecyclerView.class.getDeclaredField("loading");
            field.setAccessible(true);
            return field.getBoolean(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(RecyclerView view, int position) {
        // A holder is created and bound directly, so names can be read without the row being laid
        // out.
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_food_name)).getText().toString();
    }

    private static TextView errorView(ViewGroup loadingLayout) {
        for (int i = 0; i < loadingLayout.getChildCount(); i++) {
            View child = loadingLayout.getChildAt(i);
            // Finds the retry view by its text, because the loading layout has no id for it.
            if (child instanceof TextView && "加载失败，点击重试".contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheCategoriesAndFirstFoodsThenPagesAndSearchesFromPageOne() {
        FragmentActivity activity = openHome();
        // The first page holds 10 foods.
        ServerRule.await(() -> count(rows(activity)) == 10);
        ViewPager2 pager = activity.findViewById(R.id.vp_calorie);
        // ViewPager2 has 4 category tabs.
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("添加早餐", ((TextView) activity.findViewById(R.id.tv_func_kit_title_bar_title)).getText().toString());
        FuncKitLoadMoreRecyclerView rows = rows(activity);
        assertEquals("米饭", name(rows, 0));

        // the preloaded first page counts as page 0: load-more asks page 1, then page 2 (11 foods)
        for (int asked = 1; asked <= 2; asked++) {
            final int calls = asked;
            scrollToEnd(rows);
            ServerRule.await(() -> listCalls().size() == calls);
            // the next scroll counts only once this page's answer has reached the list
            ServerRule.await(() -> !loading(rows));
        }
        ServerRule.await(() -> count(rows) == 11);
        List<JsonObject> calls = listCalls();
        // The second load-more asks for page 2.
        assertEquals("2", calls.get(1).getAsJsonObject("request").get("page").getAsString());
        scrollToEnd(rows);
        ServerRule.await(() -> true);
        // After 11 foods, a further scroll makes no new list call.
        assertEquals(2, listCalls().size());

        // a new search, on page 2, asks page 1 and shows only its matches
        list(activity, 0).search("瓜");
        ServerRule.await(() -> count(rows) == 2);
        JsonObject request = listCalls().get(2).getAsJsonObject("request");
        assertEquals("1", request.get("page").getAsString());
        assertEquals("瓜", request.get("keyword").getAsString());
        assertTrue(name(rows, 0).contains("瓜") && name(rows, 1).contains("瓜"));
    }

    @Test
    public void theSearchBoxOpensTheSearchWhichListsMatches() {
        FragmentActivity home = openHome();
        ServerRule.await(() -> count(rows(home)) == 10);
        home.findViewById(R.id.search_view).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CalorieSearchActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity search = Robolectric.buildActivity(CalorieSearchActivity.class, intent).setup().visible().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("面");
        search.findViewById(R.id.tv_search).performClick();
        ServerRule.await(() -> count(rows(search)) == 2);
        JsonObject request = listCalls().get(0).getAsJsonObject("request");
        assertEquals("面", request.get("keyword").getAsString());
        // A search from the search screen sends an empty sortId, which listCalls keeps.
        assertEquals("", request.get("sortId").getAsString());
    }

    @Test
    public void failedLoadsShowRetryAndRetryLoads() {
        // The server is down before the home opens, so the first load fails and shows retry.
        rule.server.stop();
        FragmentActivity activity = openHome();
        ViewGroup loading = activity.findViewById(R.id.func_kit_loading_layout);
        ServerRule.await(() -> errorView(loading) != null && errorView(loading).getVisibility() == View.VISIBLE);

        rule.start();
        errorView(loading).performClick();
        ServerRule.await(() -> count(rows(activity)) == 10);
        assertEquals(View.GONE, errorView(loading).getVisibility());

        // a failed load-more leaves load-more on: once the server is back the next one loads
        FuncKitLoadMoreRecyclerView rows = rows(activity);
        rule.server.stop();
        scrollToEnd(rows);
        // The failed load-more shows the toast 无更多数据.
        ServerRule.await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        rule.start();
        scrollToEnd(rows);
        // Only the load-more after the restart reached the server, so it is the one call recorded.
        ServerRule.await(() -> listCalls().size() == 1);
    }

    @Test
    public void addedFoodsShowInTheMenuAndSaveStoresIt() {
        FragmentActivity activity = openHome();
        ServerRule.await(() -> count(rows(activity)) == 10);
        FuncKitLoadMoreRecyclerView rows = rows(activity);
        // Clicking the first two rows adds both foods to the menu.
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, position);
            holder.itemView.performClick();
        }
        ServerRule.await(() -> CalorieMenuManger.getInstance().getFoodCount() == 2);
        TextView badge = activity.findViewById(R.id.food_num);
        ServerRule.await(() -> "2".contentEquals(badge.getText()));

        activity.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_layout).getVisibility());
        RecyclerView added = activity.findViewById(R.id.rv_add_list);
        assertEquals(2, count(added));
        layout(added);
        // Removing row 0 leaves the second food, 馒头.
        added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_food_remove).performClick();
        assertEquals(1, CalorieMenuManger.getInstance().getFoodCount());

        activity.findViewById(R.id.tv_submit).performClick();
        List<CalorieMenu> saved = CalorieMenuManger.getInstance().getSavedMenus();
        assertEquals(1, saved.size());
        // The saved menu takes its name from the meal passed to startFromContext.
        assertEquals("早餐", saved.get(0).getName());
        assertEquals("馒头", saved.get(0).getFoods().get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
