package com.velsario.ifestarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.splash.render.AppConfig;
import ad.splash.render.BackgroundExecutor;
import ad.splash.render.MmkvHelper;
import com.velsario.server.ReplacementServer;

/**
 * The README's start command, not a test (surefire's default names leave it out; it asserts
 * nothing): starts the app under Robolectric as Android would, from the manifest: CCApp, then the
 * launcher activity from the launcher intent. On a first start it agrees to the privacy dialog by
 * clicking its button, as a person would, then follows each screen that the one in front starts,
 * running the main looper (a splash ad's countdown included). It prints what ran, the activity in
 * front and the texts on its screen, and draws the screen into target/app-start.png (the privacy
 * dialog into target/app-start-privacy.png). Run it with:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.ServerApp.class)
public class AppStart {

    /**
     * The app of the manifest, whose host setting is first pointed at the replacement of its
     * server (stubs/com/velsario/server), started on a free port of 127.0.0.1.
     */
    public static class ServerApp extends CCApp {
        static ReplacementServer server;

        @Override
        public void onCreate() {
            MmkvHelper.initialize(this);
            server = ReplacementServer.start(0);
            MmkvHelper.putStringToDefault(AppConfig.Cache.KEY_HOST, server.getAddress());
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch backgroundDone = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(backgroundDone::countDown);
        boolean finished = backgroundDone.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== app: " + app.getClass().getName()
                + (CCApp.instance == app ? " created, onCreate ran" : " (not CCApp)"));
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.countActions() == 0) {
                continue;
            }
            System.out.println("== AppInit registered " + receiver.broadcastReceiver.getClass().getName()
                    + " for " + receiver.intentFilter.getAction(0));
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("== started service " + service.getComponent().getClassName());
        }
        System.out.println("== AppInit background modules " + (finished ? "finished" : "still running after 30 s"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== launcher intent: " + launch);
        Activity front = open(launch);

        Fragment privacy = front instanceof FragmentActivity
                ? ((FragmentActivity) front).getSupportFragmentManager().findFragmentByTag("QpPrivacyDialog") : null;
        if (privacy instanceof DialogFragment && ((DialogFragment) privacy).getDialog() != null) {
            Dialog dialog = ((DialogFragment) privacy).getDialog();
            System.out.println("== privacy dialog over " + front.getClass().getSimpleName() + ":");
            printTexts(dialog.getWindow().getDecorView());
            writePng(dialog.getWindow().getDecorView(), "target/app-start-privacy.png");
            System.out.println("== clicking " + ((TextView) dialog.findViewById(R.id.tv_qp_positive)).getText());
            dialog.findViewById(R.id.tv_qp_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Each screen the one in front starts comes to the front (the last one started on top). A
        // screen that starts nothing gets its looper run for 6 s once, as the clock goes (the channel
        // exchange, a splash ad's countdown).
        boolean ranLooper = false;
        while (true) {
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(front).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            if (started.isEmpty()) {
                if (front.isFinishing() || ranLooper) {
                    break;
                }
                System.out.println("== " + front.getClass().getSimpleName() + " shows:");
                printTexts(front.getWindow().getDecorView());
                for (int step = 0; step < 60; step++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                ranLooper = true;
                continue;
            }
            ranLooper = false;
            Activity opened = null;
            for (Intent intent : started) {
                System.out.println("== " + front.getClass().getSimpleName() + " started "
                        + intent.getComponent().getClassName());
                opened = open(intent);
                if (opened == null) {
                    break;
                }
                front = opened;
            }
            if (opened == null) {
                break;
            }
        }

        System.out.println("== in front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        printTexts(front.getWindow().getDecorView());
        writePng(front.getWindow().getDecorView(), "target/app-start.png");
        System.out.println("== replacement server at " + ServerApp.server.getAddress() + " answered:");
        for (String request : ServerApp.server.requests()) {
            System.out.println("   | " + request);
        }
        ServerApp.server.stop();
    }

    private static Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + name + " is not in the build yet");
            return null;
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println("   | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View view, String path) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("== no picture: the view has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath() + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
