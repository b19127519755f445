package com.velsario.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import ad.splash.render.AppConfig;
import ad.splash.render.MmkvHelper;

/**
 * For tests under Robolectric: a replacement server on a free port for each test, with the app's
 * host setting pointed at it, stopped after the test.
 */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() {
        start();
    }

    /** Starts a (new) server and points the host setting at it. */
    public void start() {
        server = ReplacementServer.start(0);
        MmkvHelper.putStringToDefault(AppConfig.Cache.KEY_HOST, server.getAddress());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
