package com.velsario.ifestarms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.fragment.CCTaiSuiFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ad.splash.render.ZipUtils;

/** J12: Tai Sui shows the bundled pictures until HolidayConfig has unpacked a downloaded ts.zip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CCTaiSuiActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bundledPicturesUntilTheDownloadedOnesAreUnpacked() throws Exception {
        Activity before = Robolectric.buildActivity(CCTaiSuiActivity.class).setup().get();
        assertEquals(0xFFDAA520, centre(((ImageView) before.findViewById(R.id.iv_ts1)).getDrawable()));
        assertEquals(View.GONE, before.findViewById(R.id.iv_ts5).getVisibility());

        // what HolidayConfig leaves after the download: ts.zip unpacked into ROOT_DIR
        File zip = tmp.newFile("ts.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"tsTitle", "ts1", "ts2", "ts3", "ts4", "ts5"}) {
                out.putNextEntry(new ZipEntry("ts/" + name + ".png"));
                Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLUE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.closeEntry();
            }
        }
        assertTrue(ZipUtils.unzip(zip.getPath(), CCTaiSuiFragment.ROOT_DIR));

        Activity after = Robolectric.buildActivity(CCTaiSuiActivity.class).setup().get();
        ImageView ts1 = after.findViewById(R.id.iv_ts1);
        long deadline = System.currentTimeMillis() + 10000;
        while (centre(ts1.getDrawable()) != Color.BLUE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Color.BLUE, centre(ts1.getDrawable()));
        assertEquals(View.VISIBLE, after.findViewById(R.id.iv_ts5).getVisibility());
    }

    private static int centre(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
