package com.velsario.ifestarms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velsario.ifestarms.event.CCToHlTabEvent;
import com.velsario.ifestarms.event.ChangeTabEvent;
import com.velsario.ifestarms.main.HomeTabLayout;
import com.velsario.ifestarms.main.fragment.CCHlTabFragment;
import com.velsario.ifestarms.main.fragment.CCMeFragment;
import com.velsario.ifestarms.main.fragment.CCWNLFragment;
import com.velsario.ifestarms.main.fragment.CCZJRFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.splash.render.BusManager;
import ad.splash.render.TabType;

/** J3: the four tabs, back to the calendar tab, back on it closes, and the two tab events. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndBackReturnsToTheCalendarTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeTabLayout tabs = activity.findViewById(R.id.home_tab_layout);
        assertTrue(shown(activity) instanceof CCWNLFragment);

        tabs.selectTab(TabType.ZJR);
        idle();
        assertTrue(shown(activity) instanceof CCZJRFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof CCWNLFragment);
        assertFalse(activity.isFinishing());

        BusManager.getInstance().post(new CCToHlTabEvent(1));
        idle();
        assertTrue(shown(activity) instanceof CCHlTabFragment);
        BusManager.getInstance().post(new ChangeTabEvent(TabType.ME));
        idle();
        assertTrue(shown(activity) instanceof CCMeFragment);

        tabs.selectTab(TabType.WNL);
        idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab fragment not hidden in the container. */
    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_tab_container && f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }
}
