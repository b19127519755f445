/*
 * Runs the app's remote-config start-up against the test server and checks each place its answer
 * lands. The stored host starts as the server address in upper case, and the host config is
 * expected to bring back the exact spelling.
 */
package ad.splash.render;

import static com.velsario.ifestarms.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsario.ifestarms.main.fragment.CCTaiSuiFragment;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * HolidayConfig.initStatistics against the replacement server: the remote config's work and rest
 * days, ad app ids and Tai Sui pictures, and the host config.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayConfigTest {

    /**
     * Starts the test server for each test and records the calls made to each path.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void remoteConfigReachesTheCalendarTheAdIdsAndTheTaiSuiPictures() {
        // The Tai Sui pictures are expected under this directory once downloaded.
        File taiSui = new File(CCTaiSuiFragment.ROOT_DIR, CCTaiSuiFragment.TS_DIR);
        // The same server under another spelling of its name, which the host config then replaces.
        MmkvHelper.putStringToDefault(AppConfig.Cache.KEY_HOST, rule.server.getAddress().toUpperCase());

        HolidayConfig.initStatistics(RuntimeEnvironment.getApplication());
        // The fetches finish in the background, so this polls until the holiday map, the Tai Sui
        // version and exactly one config call are all in place.
        ServerRule.await(() -> HolidayConfig.holidayByDate.containsKey(day(2027, 1, 31))
                && MmkvHelper.getIntFromDefaultOr(AppConfig.Cache.tsInfoVer, 0) == 2027
                && rule.server.calls("/dc_app_config.js").size() == 1);

        // The map is keyed by day() millis and holds the config's integer for that day.
        assertEquals(Integer.valueOf(2), HolidayConfig.holidayByDate.get(day(2027, 1, 1)));
        assertEquals(Integer.valueOf(1), HolidayConfig.holidayByDate.get(day(2027, 1, 31)));
        // The work and rest day version is stored as a 32-character string.
        assertEquals(32, MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.workRestDayVer, "").length());
        AppIdConfig ids = JsonStore.fromJson(MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.busAppIdConfig, ""), AppIdConfig.class);
        assertEquals("local-gdt-app", ids.gdtAppId("none"));
        for (String picture : new String[]{"tsTitle.png", "ts1.png", "ts5.png"}) {
            assertTrue(picture, new File(taiSui, picture).length() > 0);
        }
        // The provider now returns the address as the server gives it, not the upper-case value
        // stored above.
        assertEquals(rule.server.getAddress(), HostProvider.getHost());
    }
}
