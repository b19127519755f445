/*
 * Writes through MmkvHelper's default store, then opens the "main" MMKV instance directly to prove
 * the values reached it.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvHelperTest {
    @Test
    public void valuesSurviveReopeningTheStores() {
        MmkvHelper.initialize(RuntimeEnvironment.getApplication());
        MmkvHelper.putBooleanToDefault(AppConfig.Cache.openDaemon, true);
        MmkvHelper.putStringToDefault(AppConfig.Cache.workRestDayVer, "v3");
        MmkvHelper.putIntToDefault(AppConfig.Cache.homeStyle, 1);
        // The key is put and then removed, so the final check tests removal, not a key that was
        // never written.
        MmkvHelper.removeFromDefault(AppConfig.Cache.homeStyle);

        // MMKV is initialised again before it is opened directly by ID.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV reopened = MMKV.mmkvWithID("main", 2);
        assertTrue(reopened.getBoolean(AppConfig.Cache.openDaemon, false));
        assertEquals("v3", reopened.getString(AppConfig.Cache.workRestDayVer, ""));
        // contains is false only if the removal reached the store.
        assertFalse(reopened.contains(AppConfig.Cache.homeStyle));
    }
}
