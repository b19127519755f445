/*
 * Hosts CCMeFragment inside WebViewActivity, passing the fragment class under the
 * "param_fragment_class" extra, then clicks each entry and reads the intent it started. click
 * checks the activity's shadow first and falls back to the application's, so launches through
 * either context are found. The widget help and fix entries are checked down to the
 * WebViewFragment extras bundle, and the about entry shows a dialog. The second test toggles the
 * ad-setting switches and checks both the stored values and that a new screen reads them back.
 */
package com.velsario.ifestarms.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.drarorix.lyb.activity.FeedbackActivity;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.browser.WebViewActivity;
import com.velsario.ifestarms.browser.WebViewFragment;
import com.velsario.ifestarms.main.CCHistoryActivity;
import com.velsario.ifestarms.main.CCSlysActivity;
import com.velsario.ifestarms.main.CCYfcsActivity;
import com.velsario.ifestarms.main.CCYiJiActivity;
import com.velsario.ifestarms.main.HomePageActivity;
import com.velsario.ifestarms.main.widget.SwitchButton;
import com.velsario.ifestarms.physiology.CCPhySettingActivity;
import com.velsario.ifestarms.physiology.CCPhysiologyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ad.splash.render.AppConfig;
import ad.splash.render.IntentParamsBuilder;
import ad.splash.render.MmkvHelper;

/**
 * The Me tab: each entry opens its screen, and the ad settings switches are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Activity host;

    private Intent click(int id) {
        host.findViewById(id).performClick();
        // This removes the intent from the activity's queue. If neither shadow has one, null is
        // returned and the caller fails on getComponent.
        Intent started = shadowOf(host).getNextStartedActivity();
        return started != null ? started
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen) {
        assertEquals(screen.getName(), click(id).getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtras(IntentParamsBuilder.create().putClass("param_fragment_class", CCMeFragment.class).build());
        // The fragment class travels under the same key the help entry's intent is checked for
        // further down.
        host = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertOpens(R.id.vg_history, CCHistoryActivity.class);
        assertOpens(R.id.vg_privacy_setting, CCAdSettingActivity.class);
        // Expects the settings screen while hasSetPhysiology is not stored as true, and the period
        // screen once the next line stores it.
        assertOpens(R.id.fl_phy, CCPhySettingActivity.class);
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.hasSetPhysiology, true);
        assertOpens(R.id.fl_phy, CCPhysiologyActivity.class);
        assertOpens(R.id.fl_slys, CCSlysActivity.class);
        assertOpens(R.id.fl_yfcs, CCYfcsActivity.class);
        assertOpens(R.id.fl_dsr, HomePageActivity.class);
        assertOpens(R.id.fl_zjr, CCYiJiActivity.class);
        assertOpens(R.id.vg_feedback, FeedbackActivity.class);

        // The help entry opens WebViewActivity again, with the fragment class and a separate
        // extras bundle that holds the URL and title.
        Intent help = click(R.id.vg_add_widget_help);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(WebViewFragment.class, help.getSerializableExtra("param_fragment_class"));
        Bundle page = help.getBundleExtra("param_fragment_extras");
        assertEquals(AppConfig.Url.widgetHelpUrl, page.getString(WebViewFragment.URL_KEY));
        assertEquals("小组件教程", page.getString(WebViewFragment.TITLE_KEY));

        Intent fix = click(R.id.vg_widget_resolve);
        // The fix entry opens the same help URL with "#resolve" appended.
        assertEquals(AppConfig.Url.widgetHelpUrl + "#resolve",
                fix.getBundleExtra("param_fragment_extras").getString(WebViewFragment.URL_KEY));

        host.findViewById(R.id.vg_about).performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the one the about
        // click opened.
        android.app.Dialog about = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("版本 1.0", ((android.widget.TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void adSettingSwitchesAreStored() {
        CCAdSettingActivity activity = Robolectric.buildActivity(CCAdSettingActivity.class).setup().get();
        com.velsario.ifestarms.main.widget.SwitchButton program = activity.findViewById(R.id.ad_setting_program_switch);
        assertTrue(program.isChecked());
        // The click goes to the row, not the switch, and still flips the switch.
        activity.findViewById(R.id.ad_setting_program).performClick();
        assertFalse(program.isChecked());
        // The default passed here is true, so false can only come from a value the click stored
        // under that key.
        assertFalse(MmkvHelper.getBooleanFromDefaultOr("ad_setting_program_switch", true));
        activity.findViewById(R.id.ad_setting_push).performClick();
        assertFalse(MmkvHelper.getBooleanFromDefaultOr("ad_setting_push_switch", true));
        // a new screen starts from what was stored
        CCAdSettingActivity again = Robolectric.buildActivity(CCAdSettingActivity.class).setup().get();
        assertFalse(((com.velsario.ifestarms.main.widget.SwitchButton) again.findViewById(R.id.ad_setting_push_switch)).isChecked());
    }
}
