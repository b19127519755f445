package com.drarorix.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.helper.ConfigHelper;
import com.velsario.server.ServerRule;

import java.time.Duration;

import ad.splash.render.AdPositionConfig;

/**
 * For the ad layer's tests: the ad config synced from the replacement server, or given as the ad
 * config endpoint answers it (single quotes for double ones), the main looper run, and a text
 * looked up on screen.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    public static void adConfig(String json) {
        assertTrue(ConfigHelper.applyAdConfig(json.replace('\'', '"')));
    }

    /** Syncs the app's ad positions from the replacement server (ServerRule), as AppInit does. */
    public static void serverAdConfig() {
        ConfigHelper.syncAdConfigData(null, AdPositionConfig.getAdPositions());
        awaitAdConfig();
    }

    /** Waits until a synced ad config has switched the networks on (Baidu's is switched last). */
    public static void awaitAdConfig() {
        ServerRule.await(() -> ConfigHelper.isNetworkOn(AdConstants.BAIDU));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the clock moves on by the given time, in steps of 100 ms. */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The shown TextView whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
