/*
 * Opens CCMryqActivity and drives its share sheet. shareTo clicks the first view whose text is
 * "分享", then a target inside the latest dialog. Outcomes are read from toasts, from log lines
 * under the tag BeeShare, and from started activities. Toasts and started activities are polled
 * with ServerRule.await rather than asserted at once.
 */
package com.velsario.ifestarms.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.melvetro.share.module.qq.BeeQQShareAuthActivity;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.CCMryqActivity;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * J25: the share sheet screenshots the page and hands the image to WeChat or QQ, which report
 * their error codes when the client is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Provides the static await used to poll for toasts and started activities.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private void shareTo(Activity page, int target) {
        ArrayList<View> share = new ArrayList<>();
        // Views are matched by text, and get(0) takes the first match, so the share button must be
        // the first view with that text.
        page.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    private void awaitToast(String text) {
        // Polls until the latest toast's text equals the expected one.
        ServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean logged(String part) {
        // True when any message logged under BeeShare contains part, e.g. a target name and its
        // code.
        return ShadowLog.getLogsForTag("BeeShare").stream().anyMatch(l -> l.msg.contains(part));
    }

    @Test
    public void sharingWithoutTheClientReportsItsErrorCode() {
        Activity page = Robolectric.buildActivity(CCMryqActivity.class).setup().get();

        shareTo(page, R.id.fl_wx);
        awaitToast("您未安装微信或者微信版本太低！");
        // The fl_wx target logs its name with code 60008.
        assertTrue(logged("WeChat 60008"));

        shareTo(page, R.id.fl_qq);
        awaitToast("未安装QQ或者QQ版本过低！");
        assertTrue(logged("QQ 60011"));

        // with QQ installed the screenshot goes to the QQ host as a local image; without an app id it refuses
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under this name makes the fl_qq target treat its client as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        shareTo(page, R.id.fl_qq);
        // The activity start may come later, so the test waits until one is recorded.
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeeQQShareAuthActivity.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        assertEquals(3, extras.getInt("sharePlatform"));
        assertEquals(5, extras.getInt("req_type"));
        assertEquals(2, extras.getInt("cflag"));
        // The image file named in the extras has been written and is not empty.
        assertTrue(new File(extras.getString("imageLocalUrl")).length() > 0);

        // The host activity is started with the same intent; it shows an invalid appId toast, logs
        // code 60005 and finishes.
        Activity host = Robolectric.buildActivity(BeeQQShareAuthActivity.class, started).setup().get();
        awaitToast("appId无效");
        assertTrue(logged("QQ 60005"));
        assertTrue(host.isFinishing());
    }
}
