package com.velsario.ifestarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.splash.render.BackgroundExecutor;

/**
 * The README's start command, not a test (surefire's default names leave it out; it asserts
 * nothing): starts the app under Robolectric as Android would, from the manifest, and reports what
 * ran. Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * The launcher activity (CCSplashActivity) comes with a later issue; until then only the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch backgroundDone = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(backgroundDone::countDown);
        boolean finished = backgroundDone.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== app: " + app.getClass().getName()
                + (CCApp.instance == app ? " created, onCreate ran" : " (not CCApp)"));
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("== AppInit registered " + receiver.broadcastReceiver.getClass().getName()
                    + " for " + receiver.intentFilter.getAction(0));
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("== started service " + service.getComponent().getClassName());
        }
        System.out.println("== AppInit background modules " + (finished ? "finished" : "still running after 30 s"));
        System.out.println("== launcher activity: none yet (CCSplashActivity comes with its issue)");
    }
}
