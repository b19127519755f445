/*
 * Checks that Md5Utils.md5String returns the lowercase hex MD5 of "abc", the standard test vector.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilsTest {
    @Test
    public void digestOfKnownText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5String("abc"));
    }
}
