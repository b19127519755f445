/*
 * Fills in the feedback form and checks what ServerRule's server receives, then checks when the
 * commit button is enabled. The problem type is picked on ProblemTypeActivity. Its intent comes
 * from the form's started activity, and the choice shows after the form resumes. An image is
 * picked through a fed-back GET_CONTENT result and uploaded before commit. The submit call is then
 * read back from the server's log.
 */
package com.drarorix.lyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorix.lyb.activity.FeedbackActivity;
import com.drarorix.lyb.activity.ProblemTypeActivity;
import com.google.gson.JsonObject;
import com.velsario.ifestarms.R;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import ad.splash.render.ClickUtils;
import ad.splash.render.PermissionUtils;

/**
 * The feedback screen: what the form holds reaches the server, and an empty form can't be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void feedbackWithImageIsUploadedAndSubmitted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted first so that the image slot opens the picker.
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();

        // the problem type is chosen on its own screen and shown when the form comes back
        activity.findViewById(R.id.vg_q).performClick();
        ProblemTypeActivity types = Robolectric.buildActivity(ProblemTypeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = types.findViewById(R.id.lv_problem_type);
        // Item index 2 is the type that the form later shows and sends as 闪退卡顿.
        shadowOf(list).performItemClick(2);
        assertTrue(types.isFinishing());
        // The chosen type is shown only after the form passes through pause and resume.
        controller.pause().resume();
        assertEquals("闪退卡顿", ((TextView) activity.findViewById(R.id.tv_q_select)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_content)).setText("提醒没有响");
        // cb_ad selects the category that the server receives as ad.
        activity.findViewById(R.id.cb_ad).performClick();
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("13800000000");

        File png = new File(app.getCacheDir(), "shot.png");
        // A real 1200 by 900 PNG is written so that the upload has content to send.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", png);
        View slot = activity.findViewById(R.id.lyb_show_image_item_1);
        slot.findViewById(R.id.iv_show_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file URI is handed back as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // uploaded: the slot's close button shows again
        ServerRule.await(() -> {
            // Each poll advances the main looper by 300 ms so the upload's callbacks can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return slot.findViewById(R.id.iv_image_close).getVisibility() == View.VISIBLE;
        });
        // One of four image slots is now used.
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.tv_show_image_count)).getText().toString());

        // the fast-click guard's last click may come from an earlier test's clock, which restarts per test
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tv_commit).performClick();
        // The activity finishes once the submit succeeds.
        ServerRule.await(activity::isFinishing);

        // The server records each call's request and answer as JSON.
        JsonObject call = server.server.calls("/api/feedback/submit").get(0);
        assertEquals(1, call.getAsJsonObject("answer").get("code").getAsInt());
        JsonObject sent = call.getAsJsonObject("request");
        assertEquals("提醒没有响", sent.get("content").getAsString());
        assertEquals("13800000000", sent.get("contact").getAsString());
        assertEquals("ad", sent.get("category").getAsString());
        assertEquals("闪退卡顿", sent.get("problemType").getAsString());
        // The images field names the stored upload, and a length above zero shows the bytes
        // arrived.
        File uploaded = server.server.feedbackImage(sent.get("images").getAsString());
        assertTrue(uploaded.length() > 0);
    }

    @Test
    public void emptyFeedbackCannotBeSubmitted() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView commit = activity.findViewById(R.id.tv_commit);
        EditText content = activity.findViewById(R.id.et_content);

        // Commit stays disabled until the content has text.
        assertFalse(commit.isEnabled());
        content.setText("有问题");
        assertTrue(commit.isEnabled());
        content.setText("");
        assertFalse(commit.isEnabled());

        // the ad category needs a contact too; the other categories don't
        EditText contact = activity.findViewById(R.id.edt_contact);
        content.setText("有问题");
        activity.findViewById(R.id.cb_ad).performClick();
        // With the ad category and an empty contact, commit is off again.
        assertFalse(commit.isEnabled());
        contact.setText("13800000000");
        assertTrue(commit.isEnabled());
        contact.setText("");
        // Switching to cb_func lifts the contact requirement even though contact is still empty.
        activity.findViewById(R.id.cb_func).performClick();
        assertTrue(commit.isEnabled());
        // None of these clicks or edits sends a submission.
        assertTrue(server.server.calls("/api/feedback/submit").isEmpty());
    }
}
