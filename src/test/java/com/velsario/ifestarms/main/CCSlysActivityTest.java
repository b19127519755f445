/*
 * Drives the double-hour page under a controlled clock. RxJava's computation scheduler is swapped
 * for a TestScheduler, so the seconds counter advances only when the test moves it. The default
 * time zone is shifted to move the wall clock. assertShowsDoubleHourOfClock derives the expected
 * double hour from the current hour and compares the tip, the info, the advice texts and the yi/ji
 * item lists against MeridianLookup. tearDown restores the RxJava hooks and the saved zone, both
 * of which the test changes.
 */
package com.velsario.ifestarms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.ifestarms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ad.splash.render.MeridianInfo;
import ad.splash.render.MeridianLookup;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CCSlysActivityTest {

    /**
     * Captured when the test instance is created, before the default zone is changed, so tearDown
     * can put it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        TimeZone.setDefault(savedZone);
    }

    /**
     * J20: the page shows the double hour of the clock, its hours and its meridian advice, counts
     * the seconds of the day, and after the wall clock moved two hours a time tick shows the next
     * double hour. The tick receiver is gone once the page is paused.
     */
    @Test
    public void showsTheCurrentDoubleHourAndFollowsTheClock() {
        TestScheduler seconds = new TestScheduler();
        // Installed before the activity is built, so the page's seconds timer runs on the test
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> seconds);
        ActivityController<CCSlysActivity> controller = Robolectric.buildActivity(CCSlysActivity.class).setup();
        CCSlysActivity page = controller.get();
        assertShowsDoubleHourOfClock(page);

        // The shown time is turned into seconds of the day; one virtual second later the total
        // must be one more.
        int shown = elapsedSeconds(page);
        seconds.advanceTimeBy(1, TimeUnit.SECONDS);
        // Idling the main looper runs the UI work the tick queued before the text is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, elapsedSeconds(page));

        // A fixed-offset zone two hours ahead of the current offset makes Calendar report a local
        // hour two later; for example, +8h becomes +10h, which falls in the next double hour.
        TimeZone.setDefault(new SimpleTimeZone(savedZone.getOffset(System.currentTimeMillis()) + 2 * 3600 * 1000, "two hours on"));
        // The time-tick broadcast makes the page read the clock again, so the new zone shows up.
        page.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsDoubleHourOfClock(page);

        // While the page is resumed, exactly one receiver of its own classes is registered, and
        // pausing removes it.
        assertEquals(1, tickReceivers());
        controller.pause();
        assertEquals(0, tickReceivers());
    }

    private static void assertShowsDoubleHourOfClock(CCSlysActivity page) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Each double hour covers two clock hours: hour 23 gives (24/2)%12 = 0 and hour 0 gives
        // 1/2%12 = 0, so both map to the first of the twelve characters, while hour 1 gives the
        // second.
        String branch = String.valueOf("子丑寅卯辰巳午未申酉戌亥".charAt((hour + 1) / 2 % 12));
        String tip = text(page, R.id.tv_sc_tip);
        assertTrue(tip, tip.startsWith(branch + "时 "));
        // The tip is the character, 时 and a space, followed by two-digit start and end hours at
        // offsets 3 and 9. The end is the start plus two, modulo 24, so a start of 23 gives an end
        // of 1.
        int from = Integer.parseInt(tip.substring(3, 5));
        int to = Integer.parseInt(tip.substring(9, 11));
        assertEquals((from + 2) % 24, to);
        // The current hour must be either the first or the second hour of the shown span.
        assertTrue(tip, hour == from || hour == (from + 1) % 24);
        assertTrue(text(page, R.id.tv_sc_info).endsWith(branch + "时"));

        MeridianInfo advice = MeridianLookup.getMeridian(branch);
        assertEquals(advice.hxgn, text(page, R.id.tv_sc_hxgn));
        assertEquals(advice.suggest, text(page, R.id.tv_suggest));
        assertItems(page.findViewById(R.id.ll_yi), advice.yiList);
        assertItems(page.findViewById(R.id.ll_ji), advice.jiArray);
    }

    /** The items with a spacer between each two. */
    private static void assertItems(LinearLayout list, String[] items) {
        // Items sit at even child indices with a spacer between each pair, so n items give 2n - 1
        // children; for example, 3 items give 5.
        assertEquals(items.length * 2 - 1, list.getChildCount());
        for (int i = 0; i < items.length; i++) {
            TextView item = list.getChildAt(i * 2).findViewById(R.id.tv_content);
            assertEquals(items[i], item.getText().toString());
        }
    }

    private static int elapsedSeconds(CCSlysActivity page) {
        return Integer.parseInt(text(page, R.id.tv_hour)) * 3600 + Integer.parseInt(text(page, R.id.tv_minute)) * 60
                + Integer.parseInt(text(page, R.id.tv_second));
    }

    /**
     * Counts receivers whose class name starts with the activity's class name, which also takes in
     * its nested and anonymous classes such as CCSlysActivity$1.
     */
    private static int tickReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver.getClass().getName().startsWith(CCSlysActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }

    private static String text(CCSlysActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
