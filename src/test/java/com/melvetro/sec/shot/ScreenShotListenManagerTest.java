/*
 * Checks under Robolectric that inserting an image into MediaStore and notifying its URI makes
 * ScreenShotListenManager hand its listener one string per accepted change. The manager's last
 * event time is static and shared, so it is reset to 0 before each step that must count. A second
 * change in the same second is dropped, and once the listener is removed nothing is delivered even
 * with the time reset.
 */
package com.melvetro.sec.shot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J33: a new image in MediaStore is reported as a screenshot, once for changes within a second,
 * and not after the listener is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotListenManagerTest {

    @Test
    public void newImagesAreReportedOncePerSecond() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> shots = new ArrayList<>();
        // The value is static, so a time left by an earlier test could make the first insertion
        // look too soon.
        ScreenShotListenManager.setLastEventTime(0);
        ScreenShotListenManager manager = ScreenShotListenManager.newInstance(RuntimeEnvironment.getApplication());
        manager.setListener(shots::add);

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        resolver.notifyChange(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), null);
        // Change callbacks run on the main looper, so without idling the list would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shots.size());

        resolver.notifyChange(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shots.size());

        manager.removeListener();
        // Resetting the time here means only the removed listener can explain why the count stays
        // at 1.
        ScreenShotListenManager.setLastEventTime(0);
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shots.size());
    }
}
