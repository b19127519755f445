/*
 * Drives CCSplashActivity from the launcher against the local server of ServerRule. It covers the
 * privacy dialog and the hold dialog behind it, their links to the web pages, the channel exchange
 * after agreeing, widget extras that open screens over MainActivity, and the permission
 * explanation dialog. The helpers build and set up an activity and then idle the main looper, find
 * a showing dialog by its fragment tag, and take the started activities one by one. The stored
 * privacyAgreed flag decides whether a start shows the agreement or goes on.
 */
package com.velsario.ifestarms;

import static com.drarorix.business.AdTestSupport.awaitAdConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velsario.ifestarms.browser.WebViewActivity;
import com.velsario.ifestarms.browser.WebViewFragment;
import com.velsario.server.ServerRule;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.config.QpUIConfig;
import com.zhiying.qp.dialog.prefix.AbstractQpPrefixPermissionDialog;
import com.zhiying.qp.dialog.prefix.IPrefixPermissionCallback;
import com.zhiying.qp.dialog.privacy.AbstractQpDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.splash.render.AppConfig;
import ad.splash.render.MmkvHelper;
import ad.splash.render.PrivacyDialogHelper;

/**
 * J1 the start through the launcher and its channel exchange, J2 the privacy dialogs and their links.
 */
@RunWith(RobolectricTestRunner.class)
public class CCSplashActivityTest {

    /**
     * The rule runs a local server for each test and records its calls; server.server.calls reads
     * them by path.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private static CCSplashActivity start(Intent intent) {
        // setup runs create, start and resume; idling afterwards lets work posted in those steps
        // run before the activity is returned.
        ActivityController<CCSplashActivity> controller = Robolectric.buildActivity(CCSplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static AbstractQpDialog dialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag and also when it is there but no longer
        // showing, so one null check covers a dismissed dialog.
        return fragment != null && ((AbstractQpDialog) fragment).isShowing() ? (AbstractQpDialog) fragment : null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted(FragmentActivity activity) {
        // Each call takes one recorded start out of the queue, so repeated calls walk through the
        // started activities and give null once none are left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The web page the activity opened last, on the given address. */
    private static void assertPage(FragmentActivity activity, String url) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is carried in the bundle extra "param_fragment_extras" under
        // WebViewFragment.URL_KEY.
        assertEquals(url, page.getBundleExtra("param_fragment_extras").getString(WebViewFragment.URL_KEY));
    }

    private static boolean agreed() {
        // With nothing stored the answer is false, as on a first start.
        return MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.privacyAgreed, false);
    }

    @Test
    public void firstStartShowsOnlyTheAgreementAndTheNextStartShowsTheSyncedSplashAdBeforeMain() throws Exception {
        CCSplashActivity splash = start(new Intent());
        AbstractQpDialog privacy = dialog(splash, "QpPrivacyDialog");
        assertNotNull(privacy);
        assertEquals(splash.getString(R.string.qp_privacy_title),
                ((TextView) privacy.getDialog().findViewById(R.id.tv_qp_title)).getText().toString());
        // Nothing is started while the agreement is open.
        assertNull(nextStarted(splash));
        // Its links open the user agreement over it.
        privacy.getDialog().findViewById(R.id.tv_qp_user_protocol).performClick();
        assertPage(splash, AppConfig.Url.userAgreementUrl);
        // The link opens the page without closing the dialog.
        assertTrue(privacy.isShowing());

        // Agreeing runs the channel exchange; no ad config is synced before the agreement, so it goes straight on.
        click(privacy.getDialog(), R.id.tv_qp_positive);
        assertTrue(agreed());
        assertNull(dialog(splash, "QpPrivacyDialog"));
        // The exchange runs off the main thread, so the test waits until the activity finishes
        // before it reads the server calls.
        ServerRule.await(splash::isFinishing);
        // Exactly one install call is made after agreeing.
        assertEquals(1, server.server.calls("/api/channel/install").size());
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(splash));

        // The next start: CCApp hands the agreement to AppInit, which syncs the ad config from the server.
        CCApp.instance.onCreate();
        awaitAdConfig();
        CCSplashActivity again = start(new Intent());
        assertNull(dialog(again, "QpPrivacyDialog"));
        // The splash ad view is added only after the exchange and the synced config, so the test
        // waits for it to exist.
        ServerRule.await(() -> again.findViewById(R.id.tv_ad_title) != null);
        // The second start runs the exchange again, which makes two install calls in all.
        assertEquals(2, server.server.calls("/api/channel/install").size());
        assertTrue(again.findViewById(R.id.tv_ad_title).isShown());
        // MainActivity is not started while the ad shows; the skip view starts it.
        assertNull(nextStarted(again));
        again.findViewById(R.id.view_r_skip).performClick();
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(again));
    }

    @Test
    public void refusingOpensTheHoldDialogWhoseRefusalEndsTheAppAndWhoseAgreementGoesOn() {
        CCSplashActivity splash = start(new Intent());
        // Refusing the first dialog opens the hold dialog instead of ending the app.
        click(dialog(splash, "QpPrivacyDialog").getDialog(), R.id.tv_qp_negative);
        AbstractQpDialog hold = dialog(splash, "QpPrivacy2Dialog");
        assertNotNull(hold);
        assertEquals(splash.getString(R.string.qp_hold_title),
                ((TextView) hold.getDialog().findViewById(R.id.tv_qp_title)).getText().toString());
        hold.getDialog().findViewById(R.id.tv_qp_privacy_policy).performClick();
        assertPage(splash, AppConfig.Url.privacyPolicyUrl);
        click(hold.getDialog(), R.id.tv_qp_negative);
        // Refusing twice finishes the activity, closes both dialogs, starts nothing and leaves the
        // agreement unset.
        assertTrue(splash.isFinishing());
        assertNull(dialog(splash, "QpPrivacyDialog"));
        assertNull(dialog(splash, "QpPrivacy2Dialog"));
        assertNull(nextStarted(splash));
        assertFalse(agreed());

        // Because the agreement was never stored, a new start shows the first dialog again.
        CCSplashActivity second = start(new Intent());
        click(dialog(second, "QpPrivacyDialog").getDialog(), R.id.tv_qp_negative);
        // Agreeing in the hold dialog stores the agreement and goes on to MainActivity, as
        // agreeing in the first one does.
        click(dialog(second, "QpPrivacy2Dialog").getDialog(), R.id.tv_qp_positive);
        assertTrue(agreed());
        assertNull(dialog(second, "QpPrivacyDialog"));
        ServerRule.await(second::isFinishing);
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(second));
    }

    @Test
    public void widgetExtrasOpenTheEditorOrTheHolidaysOverMain() {
        // Storing the agreement first skips the dialog, so the widget extras take effect at once.
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.privacyAgreed, true);
        CCSplashActivity add = start(new Intent().putExtra("jumpFrom", "widget").putExtra("jumpType", "toAdd"));
        ServerRule.await(add::isFinishing);
        // The last started comes first: the editor, over MainActivity.
        assertEquals("com.velsario.ifestarms.edit.CalEditActivity", nextStarted(add));
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(add));
        CCSplashActivity day = start(new Intent().putExtra("jumpFrom", "widget").putExtra("jumpType", "toDay"));
        ServerRule.await(day::isFinishing);
        assertEquals("com.velsario.ifestarms.main.CCDayActivity", nextStarted(day));
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(day));
        // With jumpFrom set and no jumpType, only MainActivity is started; the second null check
        // shows there is nothing on top of it.
        CCSplashActivity root = start(new Intent().putExtra("jumpFrom", "widget"));
        ServerRule.await(root::isFinishing);
        assertEquals(CCSplashActivity.MAIN_ACTIVITY, nextStarted(root));
        assertNull(nextStarted(root));
    }

    @Test
    public void thePermissionExplanationShowsOnlyWithItsTextsAndReportsTheAnswer() {
        CCSplashActivity splash = start(new Intent());
        List<String> heard = new ArrayList<>();
        IPrefixPermissionCallback callback = new IPrefixPermissionCallback() {
            @Override
            public void onNegative() {
                heard.add("negative");
            }

            @Override
            public void onPositive(Dialog dialog) {
                heard.add("positive");
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }
        };
        // A config without prefixUIConfig shows no dialog, so no fragment gets the tag.
        QpConfig config = new QpConfig();
        PrivacyDialogHelper.showPrefixPermission(splash, config, callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("QpPrefixPermissionDialog"));

        config.prefixUIConfig = new QpUIConfig("日历权限", "用于把日程写入系统日历", "去开启", "暂不");
        PrivacyDialogHelper.showPrefixPermission(splash, config, callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        AbstractQpPrefixPermissionDialog prefix = (AbstractQpPrefixPermissionDialog)
                splash.getSupportFragmentManager().findFragmentByTag("QpPrefixPermissionDialog");
        assertTrue(prefix.isShowing());
        assertEquals("用于把日程写入系统日历",
                ((TextView) prefix.getDialog().findViewById(R.id.tv_qp_content)).getText().toString());
        click(prefix.getDialog(), R.id.tv_qp_positive);
        // The positive click reports onPositive and then onDismiss; onNegative is never called.
        assertEquals("[positive, dismiss]", heard.toString());
        assertFalse(prefix.isShowing());
    }
}
