/*
 * Starts CCApp under Robolectric and checks its start-up effects. It covers the time-tick
 * receiver, when DaemonProtectService starts, the IMEI read through TelephonyWrapper, and how an
 * ad click cap reaches subscribers on BusManager. The daemon test calls onCreate again on the same
 * application through startedDaemon. Each run first stores openDaemon and clears the recorded
 * services, so only that run's service start is read. The package install times and the stored
 * first launch time decide whether a start has to wait.
 */
package com.velsario.ifestarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.daemon.DaemonProtectService;
import com.lanlelin.core.utils.telephony.TelephonyWrapper;
import com.velsario.ifestarms.swidget.TimeTickReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ad.splash.render.AppConfig;
import ad.splash.render.MmkvHelper;

@RunWith(RobolectricTestRunner.class)
public class CCAppTest {

    @Test
    public void startCreatesTheAppAndRegistersTheTimeTick() {
        CCApp app = (CCApp) RuntimeEnvironment.getApplication();
        // Robolectric has already run onCreate, which sets the static instance to this
        // application.
        assertSame(app, CCApp.instance);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The flag is ORed over all registered receivers, so a match on any one of them
            // passes.
            registered |= wrapper.broadcastReceiver instanceof TimeTickReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
        }
        assertTrue(registered);
    }

    @Test
    public void daemonStartsOnlyWhenOpenDaemonIsSetAndAFreshInstallWaitsADay() {
        CCApp app = (CCApp) RuntimeEnvironment.getApplication();
        // The mutable package info lets the test make the app look updated or freshly installed by
        // moving lastUpdateTime against firstInstallTime.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());

        // With the two times different, the app counts as updated, and the openDaemon flag alone
        // decides: false starts nothing, true starts the service.
        info.lastUpdateTime = info.firstInstallTime + 1;
        assertNull(startedDaemon(app, false));
        assertEquals(DaemonProtectService.class.getName(), startedDaemon(app, true));

        // With equal times the app counts as a fresh install, and the start depends on the first
        // launch time, which is stored in seconds.
        info.lastUpdateTime = info.firstInstallTime;
        long nowSeconds = System.currentTimeMillis() / 1000;
        // First launch 3600 s ago, under a day, so no service is started even with openDaemon set.
        BusMMKVHelper.getDefaultMMKV().putLong(ConfigHelper.KEY_FIRST_LAUNCH_TIME, nowSeconds - 3600);
        assertNull(startedDaemon(app, true));
        // First launch 25 × 3600 = 90000 s ago, over a day, so the service starts.
        BusMMKVHelper.getDefaultMMKV().putLong(ConfigHelper.KEY_FIRST_LAUNCH_TIME, nowSeconds - 25 * 3600);
        assertEquals(DaemonProtectService.class.getName(), startedDaemon(app, true));
    }

    @Test
    public void thePolicyReadsThePhoneIdsOnlyWithReadPhoneState() {
        CCApp app = (CCApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        // With the permission denied the wrapper returns an empty string rather than the value set
        // on the shadow.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", TelephonyWrapper.getImei());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", TelephonyWrapper.getImei());
    }

    @Test
    public void theAdClickCapReachesTheAppsSubscribersOnTheOneBus() {
        ClickCapSubscriber subscriber = new ClickCapSubscriber();
        ad.splash.render.BusManager.getInstance().register(subscriber);
        try {
            com.drarorix.business.BusinessSdk.config.adListener.reachAdMaxClick();
        } finally {
            // Unregistering in finally keeps the subscriber off the shared bus for later tests,
            // even if the call throws.
            ad.splash.render.BusManager.getInstance().unregister(subscriber);
        }
        assertEquals(1, subscriber.received);
    }

    public static class ClickCapSubscriber {
        int received;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.velsario.ifestarms.event.AdClickMaxEvent event) {
            received++;
        }
    }

    /** Starts the app again with openDaemon stored as given; the class name of the service it started. */
    private static String startedDaemon(CCApp app, boolean openDaemon) {
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.openDaemon, openDaemon);
        shadowOf(app).clearStartedServices();
        // Calls onCreate again on the already created application, rerunning its start-up with the
        // stored flag.
        app.onCreate();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }
}
