/*
 * Drives a reward ad and an interstitial against the ServerRule server. Each test uses a fresh
 * FragmentActivity built after the server ad config is installed. The reward test records callback
 * names in order and checks that the reward arrives before the close. The interstitial test checks
 * that the auction winner appears in a dialog, and that dismissing it through its dislike label
 * keeps a second load from opening another dialog.
 */
package com.drarorix.business.reward;

import static com.drarorix.business.AdTestSupport.findText;
import static com.drarorix.business.AdTestSupport.idle;
import static com.drarorix.business.AdTestSupport.idleFor;
import static com.drarorix.business.AdTestSupport.serverAdConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.velsario.ifestarms.manager.business.InteractAdManager;
import com.velsario.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.splash.render.AdPositionConfig;
import standin.AdStandIn;

/**
 * J29 the daily lot's reward ad and the home screen's interstitial, as the server configures them.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAndInterstitialTest {

    @Rule
    public ServerRule server = new ServerRule();

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // The ad config has to be in place before any ad is loaded in the tests.
        serverAdConfig();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aRewardAdsRewardComesBeforeItsClose() {
        final List<String> events = new ArrayList<>();
        // checkMaxClick(false) turns off the click-limit check so that the load goes straight to
        // showing.
        new RewardAd().loadAd(new RewardConfig.Builder().setActivity(activity)
                .setAdName(AdPositionConfig.getMryqAdName()).checkMaxClick(false).setCallback(new IRewardCallback() {
                    @Override
                    public void onAdShow(String adName, int type, String advertiser) {
                        events.add("show");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String adName) {
                        events.add("error");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, String adName) {
                        events.add("fail");
                    }

                    @Override
                    public void notShowAd() {
                        events.add("none");
                    }

                    @Override
                    public void onAdClick(String adName, String advertiser) {
                        events.add("click");
                    }

                    @Override
                    public void onClickAdClose(String advertiser) {
                        events.add("close");
                    }

                    @Override
                    public void onGetReward(long rewardAmount) {
                        events.add("reward");
                    }
                }).build());
        // The load finishes through queued main-thread work, so the video dialog exists only after
        // idling.
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Advancing the clock by the full play time lets AdStandIn finish playback, which grants
        // the reward before the close button is pressed.
        idleFor(AdStandIn.PLAY_MILLIS);
        findText(video.getWindow().getDecorView(), "关闭").performClick();
        idle();
        // The exact list also shows that no error, fail, none or click callback fired.
        assertEquals(Arrays.asList("show", "reward", "close"), events);
    }

    @Test
    public void theAuctionsInterstitialShowsInTheAppsDialogAndItsDislikeKeepsTheNextOneAwayForTheInterval() {
        InteractAdManager manager = new InteractAdManager(activity);
        manager.loadInteractAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title of cp_gdt_price_1 shows that the auction's winning entry is the one rendered.
        assertNotNull(findText(dialog.getWindow().getDecorView(), AdStandIn.title("cp_gdt_price_1")));

        // The text 广告 × is the dislike control; pressing it should close the dialog.
        findText(dialog.getWindow().getDecorView(), "广告 ×").performClick();
        idle();
        assertFalse(dialog.isShowing());
        manager.loadInteractAd();
        idle();
        // If a second dialog had opened, the latest dialog would no longer be this one, so the
        // interval after a dislike suppressed the reload.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
