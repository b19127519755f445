/*
 * Checks under Robolectric how BaseActivity and BaseFragment call their hooks, using small
 * subclasses that record what is called. HostActivity adds a string to calls in each hook, so the
 * order of that list shows the order in which BaseActivity calls the hooks during setup. Its
 * intercept flag steers back handling. PageFragment keeps the "k" argument, which shows whether
 * showHideFragment passes a fragment's arguments on to onHandleArguments.
 */
package com.velsario.ifestarms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static, with an implicit no-arg constructor, so Robolectric can create it by
     * reflection without an outer instance.
     */
    public static class HostActivity extends BaseActivity {
        /**
         * Log of hook calls in the order they ran; tests compare it to an exact list, so an extra
         * or reordered call fails.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Returned by interceptBackPress; tests flip it between presses to choose the path
         * onBackPressed takes.
         */
        boolean intercept;

        @Override
        public int provideContentView() {
            // A platform layout that contains android.R.id.text1, which onViewInitialized looks up
            // to show the content view is already inflated.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onHandleArguments(Bundle arguments) {
            // Records which extra arrived, e.g. "args v" for an intent carrying k=v.
            calls.add("args " + arguments.getString("k"));
        }

        @Override
        public void onViewInitialized() {
            // Adds "views true" only when text1 is found, that is, when the layout from
            // provideContentView was set before this hook ran.
            calls.add("views " + (findViewById(android.R.id.text1) != null));
        }

        @Override
        public void performDataRequest() {
            calls.add("data");
        }

        @Override
        public boolean interceptBackPress() {
            return intercept;
        }

        @Override
        public void dealCustomBack() {
            calls.add("back");
        }
    }

    /**
     * Minimal BaseFragment whose only job is to capture the "k" argument.
     */
    public static class PageFragment extends BaseFragment {
        String arg;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onHandleArguments(Bundle arguments) {
            arg = arguments.getString("k");
        }
    }

    /**
     * setup() drives create, start, postCreate, resume and visible, so every creation hook has run
     * before the test looks at calls.
     */
    private static HostActivity start(Intent intent) {
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    @Test
    public void createHandsExtrasOnBeforeViewsAndData() {
        HostActivity activity = start(new Intent().putExtra("k", "v"));
        // Arguments first, then views, then data; any other order or extra call fails the
        // equality.
        assertEquals(Arrays.asList("args v", "views true", "data"), activity.calls);
    }

    @Test
    public void backGoesToDealCustomBackOnlyWhileIntercepted() {
        HostActivity activity = start(new Intent());
        activity.intercept = true;
        // With intercept true, back is routed to dealCustomBack and the activity stays open.
        activity.onBackPressed();
        assertEquals("back", activity.calls.get(activity.calls.size() - 1));
        assertFalse(activity.isFinishing());

        activity.intercept = false;
        // With intercept false, the default back handling finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showHideFragmentShowsOneAndHidesTheOther() {
        HostActivity activity = start(new Intent());
        PageFragment first = new PageFragment();
        Bundle args = new Bundle();
        args.putString("k", "page");
        first.setArguments(args);
        PageFragment second = new PageFragment();

        // android.R.id.content is the activity's root container; null as the fragment to hide
        // means first is only added and shown.
        activity.showHideFragment(android.R.id.content, first, null);
        assertEquals("page", first.arg);
        assertNotNull(first.getView());

        // second is added and shown while first is hidden, not removed.
        activity.showHideFragment(android.R.id.content, second, first);
        assertTrue(first.isHidden());
        assertTrue(second.isAdded());
        assertFalse(second.isHidden());

        // first is already added, so it is shown again; the count of 2 proves no duplicate was
        // added.
        activity.showHideFragment(android.R.id.content, first, second);
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
