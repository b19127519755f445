/*
 * Drives the HoroscopeManager singleton against the test server. Each recorded call holds the
 * "request" the app sent and the "answer" the server gave, so the checks compare the app's result
 * with the server's actual data rather than with fixed values. The fortune tests seed a birthday
 * in MMKV, call refreshData and wait on the posted events; the lottery and compatibility tests
 * subscribe to the returned streams and collect what they emit.
 */
package ad.splash.render;

import static com.velsario.ifestarms.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.event.CCModifyFortuneInfoEvent;
import com.velsario.ifestarms.event.PostedFortuneEvents;
import com.velsario.ifestarms.main.entity.MryqEntity;
import com.velsario.ifestarms.main.entity.YfcsEntity;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The fortune, daily lot and compatibility calls of HoroscopeManager against the replacement
 * server: the encrypted request reaches it and its answer reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeManagerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Collects each CCModifyFortuneInfoEvent posted during the test in the posted list.
     */
    @Rule
    public PostedFortuneEvents events = new PostedFortuneEvents();

    @Test
    public void fortuneOfTheStoredBirthdayIsFetchedPostedAndKeptForTheDay() {
        // The birthday is stored as day millis; the hour 8 should reach the server zero-padded as
        // "08".
        MmkvHelper.putLongToDefault("user_birthday_day", day(1990, 5, 17));
        MmkvHelper.putIntToDefault("user_birthday_time", 8);

        HoroscopeManager.INSTANCE.refreshData();
        // Posting happens off the test thread, so the test waits for it.
        ServerRule.await(() -> events.posted.size() == 1);

        List<JsonObject> calls = rule.server.calls("/api/horoscope/index");
        assertEquals(1, calls.size());
        JsonObject request = calls.get(0).getAsJsonObject("request");
        assertEquals("1990-05-17", request.get("birthday").getAsString());
        assertEquals("08", request.get("birthTime").getAsString());
        JsonObject answer = calls.get(0).getAsJsonObject("answer").getAsJsonObject("data");
        JsonObject indices = answer.getAsJsonObject("horoscope").getAsJsonObject("indices");
        CCModifyFortuneInfoEvent event = events.posted.get(0);
        assertEquals(indices.get("overall").getAsInt(), event.data.indices.overall);
        assertEquals(indices.get("love").getAsInt(), event.data.indices.love);
        assertEquals(answer.getAsJsonObject("horoscope").get("overallInterpretation").getAsString(), event.data.overallInterpretation);
        // The week map holds seven days, keyed by each day's start in seconds as a string.
        assertEquals(7, event.weekHoroscope.indices.overall.size());
        // For example, a day starting at 1,700,000,000,000 ms is keyed "1700000000".
        String todayKey = String.valueOf(DateUtils.getTodayStartMillis() / 1000);
        assertEquals(Integer.valueOf(event.data.indices.overall), event.weekHoroscope.indices.overall.get(todayKey));

        // Server down: the same day's fortune comes from the cache, with no new call.
        rule.server.stop();
        // With the server stopped, a second post can only come from the day's cache, and the call
        // count stays at 1.
        HoroscopeManager.INSTANCE.refreshData();
        ServerRule.await(() -> events.posted.size() == 2);
        assertEquals(event.data.indices.overall, events.posted.get(1).data.indices.overall);
        assertEquals(event.data.lucky.color, events.posted.get(1).data.lucky.color);
        assertEquals(1, rule.server.calls("/api/horoscope/index").size());
    }

    @Test
    public void aFailedFetchPostsNothingAndTheNextCallAsksAgain() throws Exception {
        MmkvHelper.putLongToDefault("user_birthday_day", day(1985, 11, 2));
        rule.server.stop();

        HoroscopeManager.INSTANCE.refreshData();
        // isRequesting turning false means the failed attempt has finished, so an empty event list
        // is conclusive.
        ServerRule.await(() -> !HoroscopeManager.INSTANCE.isRequesting());
        assertTrue(events.posted.isEmpty());

        // One recorded call after the restart shows that the failure left no cache behind and the
        // new refresh went to the server.
        rule.start();
        HoroscopeManager.INSTANCE.refreshData();
        ServerRule.await(() -> events.posted.size() == 1);
        assertEquals(1, rule.server.calls("/api/horoscope/index").size());
    }

    @Test
    public void dailyLotIsTheUsersForTheDayAndCountsWhoDrew() {
        List<MryqEntity> lots = new ArrayList<>();
        // The error handlers do nothing, so a failed call leaves the list short and the await
        // fails instead.
        HoroscopeManager.INSTANCE.getMryqInfo().subscribe(entity -> lots.add(entity.data), error -> { });
        HoroscopeManager.INSTANCE.getMryqInfo().subscribe(entity -> lots.add(entity.data), error -> { });
        ServerRule.await(() -> lots.size() == 2);

        assertNotNull(lots.get(0).lottery);
        // The lot type lies between 1 and 5.
        assertTrue(lots.get(0).lottery.type >= 1 && lots.get(0).lottery.type <= 5);
        // Both draws give the same lot, and the second reports a count of 1.
        assertEquals(lots.get(0).lottery.desc, lots.get(1).lottery.desc);
        assertEquals(1, lots.get(1).count);
        JsonObject request = rule.server.calls("/api/divination/lottery").get(0).getAsJsonObject("request");
        assertEquals(com.drarorix.statics.utils.StaticsPackageUtils.getUid(), request.get("uid").getAsString());
        // commonPackageInfo travels as a JSON text that contains a packageName key.
        assertTrue(request.get("commonPackageInfo").getAsString().contains("\"packageName\""));
    }

    @Test
    public void compatibilityScoresComeFromBothBirthdays() {
        List<BaseEntity<YfcsEntity>> results = new ArrayList<>();
        // The first birthday is sent as maleBirthday and the second as femaleBirthday, both as
        // yyyy-MM-dd.
        HoroscopeManager.INSTANCE.getYfcsInfo(day(1988, 3, 9), day(1990, 7, 21))
                .subscribe(results::add, error -> { });
        ServerRule.await(() -> results.size() == 1);

        JsonObject call = rule.server.calls("/api/horoscope/fate").get(0);
        assertEquals("1988-03-09", call.getAsJsonObject("request").get("maleBirthday").getAsString());
        assertEquals("1990-07-21", call.getAsJsonObject("request").get("femaleBirthday").getAsString());
        JsonObject scores = call.getAsJsonObject("answer").getAsJsonObject("data").getAsJsonObject("scoreDetail");
        YfcsEntity result = results.get(0).data;
        // The wrapper's code is 1 on success.
        assertEquals(1, results.get(0).code);
        assertEquals(scores.get("spark").getAsInt(), result.scoreDetail.spark);
        assertEquals(scores.get("fun").getAsInt(), result.scoreDetail.fun);
        assertEquals(2, result.pitfalls.size());
        assertNotNull(result.summary);
    }
}
