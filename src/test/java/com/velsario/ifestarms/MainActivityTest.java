/*
 * Drives MainActivity and HomePageActivity under Robolectric against the local server of
 * ServerRule. One test switches tabs by tapping, by the back key and by the two bus events. It
 * reads the shown tab as the fragment in the tab container that is added and not hidden. The other
 * test takes the activities into the background and back in the order Android uses, then checks
 * that the interstitial from the server's ad config shows and closes. It also checks that both
 * schedule lists of the home page reload.
 */
package com.velsario.ifestarms;

import static com.drarorix.business.AdTestSupport.findText;
import static com.drarorix.business.AdTestSupport.serverAdConfig;
import static com.velsario.ifestarms.edit.ScheduleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velsario.ifestarms.base.BaseScheduleFragment;
import com.velsario.ifestarms.event.CCToHlTabEvent;
import com.velsario.ifestarms.event.ChangeTabEvent;
import com.velsario.ifestarms.main.HomePageActivity;
import com.velsario.ifestarms.main.HomeTabLayout;
import com.velsario.ifestarms.main.fragment.CCHlTabFragment;
import com.velsario.ifestarms.main.fragment.CCMeFragment;
import com.velsario.ifestarms.main.fragment.CCWNLFragment;
import com.velsario.ifestarms.main.fragment.CCZJRFragment;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.splash.render.BusManager;
import ad.splash.render.TabType;
import standin.AdStandIn;

/**
 * J3: the four tabs, back to the calendar tab, back on it closes, and the two tab events; J29: the
 * interstitial and the schedule lists' reload on a return from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tabsSwitchAndBackReturnsToTheCalendarTab() {
        // The first screen shows the calendar tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeTabLayout tabs = activity.findViewById(R.id.home_tab_layout);
        assertTrue(shown(activity) instanceof CCWNLFragment);

        tabs.selectTab(TabType.ZJR);
        idle();
        assertTrue(shown(activity) instanceof CCZJRFragment);
        // Back on any tab other than the calendar goes to the calendar tab and does not finish the
        // activity.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof CCWNLFragment);
        assertFalse(activity.isFinishing());

        // The event with 1 selects the CCHlTabFragment tab, and ChangeTabEvent selects the tab it
        // names.
        BusManager.getInstance().post(new CCToHlTabEvent(1));
        idle();
        assertTrue(shown(activity) instanceof CCHlTabFragment);
        BusManager.getInstance().post(new ChangeTabEvent(TabType.ME));
        idle();
        assertTrue(shown(activity) instanceof CCMeFragment);

        tabs.selectTab(TabType.WNL);
        idle();
        // Back while on the calendar tab finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * J29: no interstitial on the first entry; a return from the background shows the server's,
     * and the open schedule home's lists reload.
     */
    @Test
    public void aReturnFromTheBackgroundShowsTheInterstitialAndReloadsTheScheduleLists() {
        // The ad config is set up before MainActivity is built, so a later return can show its
        // interstitial.
        serverAdConfig();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The first entry shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Main pauses, the home page starts, and only then does main stop, the order Android uses
        // when one activity covers another.
        main.pause();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        main.stop();
        idle();
        List<BaseScheduleFragment> lists = new ArrayList<>();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseScheduleFragment) {
                lists.add((BaseScheduleFragment) f);
            }
        }
        // The home page holds exactly two schedule list fragments; all of them must reload.
        assertEquals(2, lists.size());

        home.pause().stop();
        // Stopping and then restarting the home page is the return from the background.
        home.restart().resume();
        for (BaseScheduleFragment list : lists) {
            // A list counts as reloaded once its dispose handle exists and has been disposed.
            BooleanSupplier reloaded = () -> list.getBtfDispose() != null && list.getBtfDispose().isDisposed();
            waitFor(reloaded);
            // Checking again fails the test if waitFor came back without the condition holding.
            assertTrue(reloaded.getAsBoolean());
        }
        // The latest dialog is the interstitial shown on the return.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(findText(ad.getWindow().getDecorView(), AdStandIn.title("cp_gdt_price_1")));
        // Clicking the close label of the ad closes the dialog.
        findText(ad.getWindow().getDecorView(), "广告 ×").performClick();
        idle();
        assertFalse(ad.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab fragment not hidden in the container. */
    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container count; if several are visible, the last one in
            // the list wins, and null means none is shown.
            if (f.getId() == R.id.home_tab_container && f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }
}
