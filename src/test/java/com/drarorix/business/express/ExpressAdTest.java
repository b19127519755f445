/*
 * Drives ExpressFeedAdHelper the way a list adapter would, on a one-slot page inside a Robolectric
 * activity. The ad config is first synced from the test server. bindAndLoad binds a new entity,
 * marks it state 1, loads it and idles the main looper so the load's callbacks run. The tests then
 * check the ad shown in the slot and its close button, and the day's click cap: a single
 * AdClickMaxEvent on the bus, and the next load ending in state 5.
 */
package com.drarorix.business.express;

import static com.drarorix.business.AdTestSupport.findText;
import static com.drarorix.business.AdTestSupport.idle;
import static com.drarorix.business.AdTestSupport.serverAdConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarorix.business.R;
import com.velsario.ifestarms.event.AdClickMaxEvent;
import com.velsario.ifestarms.manager.business.ExpressFeedAdHelper;
import com.velsario.server.ServerRule;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.splash.render.AdPositionConfig;
import ad.splash.render.BusManager;
import ad.splash.render.ExpressAdEntity;
import standin.AdStandIn;

/**
 * J28 feed ads: a slot of the calendar feed as its list adapter drives it through
 * ExpressFeedAdHelper, and the day's click cap, as the server configures them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Activity activity;
    private FrameLayout slot;
    private View line;

    @Before
    public void setUp() {
        // The ad config must be synced before any ad is bound or loaded.
        serverAdConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        line = new View(activity);
        slot = new FrameLayout(activity);
        page.addView(line, -1, 1);
        page.addView(slot, -1, -2);
        activity.setContentView(page);
    }

    /** The list adapter's steps for an ad row: bind, and load when the helper asks for it. */
    private ExpressAdEntity bindAndLoad(List<ExpressAdEntity> closed) {
        ExpressAdEntity entity = new ExpressAdEntity();
        entity.adName = AdPositionConfig.getTopKey();
        // Binding a fresh entity returns true; after its ad is closed, the same call returns
        // false.
        assertTrue(ExpressFeedAdHelper.updateAdView(line, slot, null, entity));
        // The adapter sets state 1 before it loads; a shown ad ends in state 2.
        entity.state = 1;
        // closed::add collects the entity when its ad is closed.
        ExpressFeedAdHelper.loadFeedAd(activity, "main", entity, slot, line, closed::add);
        // Runs the tasks the load posted to the main looper.
        idle();
        return entity;
    }

    @Test
    public void aFeedAdAppearsInItsSlotAndItsCloseEmptiesTheSlot() {
        List<ExpressAdEntity> closed = new ArrayList<>();
        ExpressAdEntity entity = bindAndLoad(closed);
        assertEquals(2, entity.state);
        assertNotNull(findText(slot, AdStandIn.title("wnl_top_baidu_1")));

        // The close click reports the entity and empties the slot.
        slot.findViewById(R.id.bus_express_close).performClick();
        assertEquals(Collections.singletonList(entity), closed);
        assertFalse(ExpressFeedAdHelper.updateAdView(line, slot, null, entity));
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void theDaysClickCapTellsTheAppsSubscribersOnceAndKeepsFurtherAdsAway() {
        CapSubscriber subscriber = new CapSubscriber();
        // The subscriber is unregistered in finally so that it cannot count events from other
        // tests.
        BusManager.getInstance().register(subscriber);
        try {
            ExpressAdEntity entity = bindAndLoad(new ArrayList<>());
            View cover = entity.adView.findViewById(R.id.bus_express_cover);
            cover.performClick();
            cover.performClick();
            // Two clicks stay under the configured cap; the third reaches it and posts exactly one
            // event.
            assertEquals(0, subscriber.received);
            cover.performClick();
            assertEquals(1, subscriber.received);

            ExpressAdEntity next = bindAndLoad(new ArrayList<>());
            // Once the cap is reached, the next load ends in state 5, and no further event is
            // posted.
            assertEquals(5, next.state);
            assertEquals(1, subscriber.received);
        } finally {
            BusManager.getInstance().unregister(subscriber);
        }
    }

    public static class CapSubscriber {
        /**
         * Counts the AdClickMaxEvents received.
         */
        int received;

        @Subscribe
        public void onEvent(AdClickMaxEvent event) {
            received++;
        }
    }
}
