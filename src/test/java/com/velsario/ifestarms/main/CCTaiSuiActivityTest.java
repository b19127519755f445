/*
 * Checks that the Tai Sui page first shows its bundled pictures, then switches to the downloaded
 * ones. The switch follows once ts.zip is fetched from the test server and unpacked into
 * CCTaiSuiFragment.ROOT_DIR. Pictures are compared by a single pixel: centre reads the middle
 * pixel of a bitmap drawable, and the expected downloaded colour is read from ts1.png on disk.
 * Native graphics mode is used so decoded bitmaps carry real pixels.
 */
package com.velsario.ifestarms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.fragment.CCTaiSuiFragment;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import ad.splash.render.DownloadUtils;
import ad.splash.render.ZipUtils;

/** J12: Tai Sui shows the bundled pictures until a ts.zip from the server is unpacked into ROOT_DIR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CCTaiSuiActivityTest {

    /**
     * The temporary folder holds the downloaded archive and is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void bundledPicturesUntilTheDownloadedOnesAreUnpacked() throws Exception {
        Activity before = Robolectric.buildActivity(CCTaiSuiActivity.class).setup().get();
        // Before any download, the first picture has a fixed opaque colour at its centre and the
        // fifth picture is hidden.
        assertEquals(0xFFDAA520, centre(((ImageView) before.findViewById(R.id.iv_ts1)).getDrawable()));
        assertEquals(View.GONE, before.findViewById(R.id.iv_ts5).getVisibility());

        // HolidayConfig's steps: ts.zip from the server, unpacked into ROOT_DIR (its "img." host
        // name doesn't resolve here, so the server is asked at its own address)
        File zip = tmp.newFile("ts.zip");
        assertTrue(DownloadUtils.downloadFile("http://" + server.server.getAddress() + "/cdday/iscc/jrjqds/image/ts.zip",
                zip.getPath()));
        // The archive must unpack to a ts folder containing ts1.png, which is read back next.
        assertTrue(ZipUtils.unzip(zip.getPath(), CCTaiSuiFragment.ROOT_DIR));
        byte[] png = Files.readAllBytes(new File(CCTaiSuiFragment.ROOT_DIR, "ts/ts1.png").toPath());
        int downloaded = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);

        // A new activity is built so the page is set up again after the unpacked files exist.
        Activity after = Robolectric.buildActivity(CCTaiSuiActivity.class).setup().get();
        ImageView ts1 = after.findViewById(R.id.iv_ts1);
        // Loading may finish later, so the main looper advances in 50 ms steps until the centre
        // pixel matches or ten seconds of real time pass. The assert that follows then reports any
        // mismatch.
        long deadline = System.currentTimeMillis() + 10000;
        while (centre(ts1.getDrawable()) != downloaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(downloaded, centre(ts1.getDrawable()));
        assertEquals(View.VISIBLE, after.findViewById(R.id.iv_ts5).getVisibility());
    }

    private static int centre(Drawable drawable) {
        // Anything that is not a bitmap drawable, including null, counts as colour 0, so the wait
        // loop keeps going.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
