/*
 * Drives SplashAd into a FrameLayout on a plain Activity and records each ISplashCallback call as
 * a string in events. One test uses the server's splash config: it renders the auction's ad,
 * counts down, and fails with AdStandIn's no-fill code. The other two install an sf config
 * directly through adConfig. One of them has no usable bidder and must fail at once. The other
 * runs three vivo template bidders, shows the highest and reports the winning price to the losers.
 */
package com.drarorix.business.splash;

import static com.drarorix.business.AdTestSupport.adConfig;
import static com.drarorix.business.AdTestSupport.findText;
import static com.drarorix.business.AdTestSupport.idle;
import static com.drarorix.business.AdTestSupport.idleFor;
import static com.drarorix.business.AdTestSupport.serverAdConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorix.business.BusinessSdk;
import com.drarorix.business.R;
import com.velsario.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdStandIn;

/**
 * J27 the splash ad: the server's splash, whose auction's ad is rendered through SplashAdRenderer,
 * no fill, and the SF auction (SfBiddingManager) over vivo template splashes or over no network.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;
    /**
     * Shared by the callback and cleared between phases, so each assertion covers only its own
     * load.
     */
    private final List<String> events = new ArrayList<>();
    private final ISplashCallback callback = new ISplashCallback() {
        @Override
        public void onFail(int code, String message) {
            events.add("fail " + code + " " + message);
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onCountDownOver() {
            events.add("over");
        }

        @Override
        public void onSkipClick() {
            events.add("skip");
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void theServersSplashShowsTheAuctionsAdCountsDownAndEndsOnceOrFailsOnNoFill() {
        serverAdConfig();
        // kp is the position that serverAdConfig configures.
        new SplashAd().loadAd(activity, container, "kp", callback);
        idle();
        // kp_gdt_price_1 is the auction's winner, and its title reaches the renderer's
        // tv_ad_title.
        assertEquals(AdStandIn.title("kp_gdt_price_1"),
                ((TextView) container.findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals(Arrays.asList("show"), events);
        // Five seconds is enough for the countdown to run out before skip is pressed.
        idleFor(5000);
        container.findViewById(R.id.view_r_skip).performClick();
        // Once the countdown has ended, skip adds no event, so the splash ends only once.
        assertEquals(Arrays.asList("show", "over"), events);

        events.clear();
        // This flag makes AdStandIn answer with no fill, so the next load should fail with its
        // code and message.
        AdStandIn.store().putBoolean(AdStandIn.KEY_NO_FILL, true);
        new SplashAd().loadAd(activity, container, "kp", callback);
        idle();
        assertEquals(Arrays.asList("fail " + AdStandIn.NO_FILL_CODE + " " + AdStandIn.NO_FILL_MESSAGE), events);
    }

    @Test
    public void anSfItemWithNoNetworkOnGoesOnAtOnce() {
        // The only priced entry is a gdt_splash, and no bidder for it is enabled.
        adConfig("{'code':1,'data':{'adConfig':[{'ad_name':'kp','is_show':true,"
                + "'content':[{'ad_id':'u1','advertiser':'sf','adType':'1'}]}],"
                + "'sf':{'config':[{'unionId':'u1','priceList':[{'adId':'g1','adClass':'gdt_splash','price':1}]}]}}}");
        new SplashAd().loadAd(activity, container, "kp", callback);
        // No idle runs before this check, so the failure must be reported during loadAd itself.
        assertEquals(Arrays.asList("fail " + SplashAd.ERROR_NO_AD + " no bidder on for u1"), events);
    }

    @Test
    public void theAuctionShowsTheHighestBidAndTellsTheLosersItsPriceOrEndsWithAdIsNull() {
        adConfig("{'code':1,'data':{'adConfig':[{'ad_name':'kp','is_show':true,"
                + "'content':[{'ad_id':'u1','advertiser':'sf','adType':'1'}]}],"
                + "'sf':{'config':[{'unionId':'u1','biddingList':["
                + "{'adId':'v300','adClass':'vivo_splash','adConfig':{'expressType':'1'}},"
                + "{'adId':'v500','adClass':'vivo_splash','adConfig':{'expressType':'1'}},"
                + "{'adId':'v200','adClass':'vivo_splash','adConfig':{'expressType':'1'}}]}]}}}");
        // The vivo brand together with supportVivoAd turns the vivo_splash bidders on.
        ShadowBuild.setBrand("vivo");
        BusinessSdk.supportVivoAd = true;
        // Each bid's eCPM is the number in its id; for example v300 bids 300, so v500 should win.
        for (String id : new String[]{"v300", "v500", "v200"}) {
            AdStandIn.store().putInt(AdStandIn.KEY_ECPM_PREFIX + id, Integer.parseInt(id.substring(1)));
        }
        new SplashAd().loadAd(activity, container, "kp", callback);
        idle();
        // The window gains focus before the rendered ad is looked up.
        controller.windowFocusChanged(true);
        assertNotNull(findText(container, AdStandIn.title("v500")));
        // Both losers, v300 and v200, are told the winning price of 500.
        assertEquals(500, AdStandIn.lossPrice("v300"));
        assertEquals(500, AdStandIn.lossPrice("v200"));
        // Minus one means no loss was reported for the winner v500.
        assertEquals(-1, AdStandIn.lossPrice("v500"));

        events.clear();
        AdStandIn.store().putBoolean(AdStandIn.KEY_NO_FILL, true);
        // A new container keeps the earlier winner's views from being found.
        new SplashAd().loadAd(activity, new FrameLayout(activity), "kp", callback);
        idle();
        // With every bidder returning no fill, the auction ends with the code -100004 and
        // ad_is_null.
        assertEquals(Arrays.asList("fail -100004 ad_is_null"), events);
    }
}
