/*
 * Sends statistics events and runs the install-channel exchange against ServerRule's server. The
 * server's call log is used to check the decrypted fields of each event. The into helper turns
 * IRequestCallback results into strings, so success and failure can be asserted after waiting on
 * the count. Stopping the server partway through each test covers the unsent case.
 */
package com.drarorix.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarorix.statics.http.IRequestCallback;
import com.drarorix.statics.utils.StaticsPackageUtils;
import com.google.gson.JsonObject;
import com.velsario.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.splash.render.ChannelConfig;
import ad.splash.render.ChannelInitializer;
import ad.splash.render.SearchReporter;

/**
 * Statistics events and the install-channel exchange against the replacement server: events go
 * up encrypted (StaticsRequestInterceptor) and the encrypted answers are read back
 * (ResponseJsonInterceptor).
 */
@RunWith(RobolectricTestRunner.class)
public class StaticsHelperTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Adds success or fail to the shared list. Callers pass a synchronized list because the
     * callbacks may run on other threads.
     */
    private static IRequestCallback into(List<String> outcomes) {
        return new IRequestCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFail() {
                outcomes.add("fail");
            }
        };
    }

    @Test
    public void aSearchEventArrivesDecryptedWithTheAppsFields() {
        SearchReporter.Companion.report("苹果", 3);
        ServerRule.await(() -> rule.server.calls("/api/app/event").size() == 1);

        JsonObject event = rule.server.calls("/api/app/event").get(0).getAsJsonObject("request");
        assertEquals("search", event.get("api").getAsString());
        // The event name is SHICAI- followed by the search keyword.
        assertEquals("SHICAI-苹果", event.get("event_name").getAsString());
        // The count is sent as a string inside a JSON object.
        assertEquals("{\"count\":\"3\"}", event.get("extra_name").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.get("package_name").getAsString());
        assertEquals(StaticsPackageUtils.getUid(), event.get("uid").getAsString());
        // The same uid goes both in the body and in header_uid.
        assertEquals(StaticsPackageUtils.getUid(), event.get("header_uid").getAsString());
        assertEquals(StaticsSdk.iStaticsCallback.getUmid(), event.get("umid").getAsString());
    }

    @Test
    public void theAnswerDecidesSuccessAndARefusedOrUnsentEventFails() {
        List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
        StaticsHelper.sendEvent(Collections.singletonMap("event_name", "open"), into(outcomes));
        // An event without an event_name should be refused. The order of the two outcomes isn't
        // fixed, so only their presence is checked.
        StaticsHelper.sendEvent(Collections.singletonMap("api", "no-name"), into(outcomes));
        ServerRule.await(() -> outcomes.size() == 2);
        assertTrue(outcomes.contains("success") && outcomes.contains("fail"));

        rule.server.stop();
        // With the server stopped, the request can't be sent and the callback should report fail.
        StaticsHelper.sendEvent(Collections.singletonMap("event_name", "open"), into(outcomes));
        ServerRule.await(() -> outcomes.size() == 3);
        assertEquals("fail", outcomes.get(2));
    }

    @Test
    public void theInstallChannelTheServerHoldsBecomesTheAppsChannel() {
        List<String> completed = Collections.synchronizedList(new ArrayList<>());
        ChannelConfig.saveChannel("store_a");
        ChannelInitializer.runExchange(RuntimeEnvironment.getApplication(), () -> completed.add(ChannelConfig.getChannel(RuntimeEnvironment.getApplication())));
        // The exchange's completion and its recorded event are awaited together.
        ServerRule.await(() -> completed.size() == 1 && rule.server.calls("/api/app/event").size() == 1);
        // On the first exchange, the saved channel becomes the install's channel.
        assertEquals("store_a", completed.get(0));

        // A later build under another channel: the server still holds the install's first one.
        ChannelConfig.saveChannel("store_b");
        ChannelInitializer.runExchange(RuntimeEnvironment.getApplication(), () -> completed.add(ChannelConfig.getChannel(RuntimeEnvironment.getApplication())));
        ServerRule.await(() -> completed.size() == 2 && rule.server.calls("/api/app/event").size() == 2);
        assertEquals("store_a", completed.get(1));
        JsonObject event = rule.server.calls("/api/app/event").get(1).getAsJsonObject("request");
        assertEquals("cc_exchange", event.get("event_name").getAsString());
        // A hit means the server returned its stored channel, and cc_origin records the build's
        // own channel, store_b.
        assertTrue(event.get("extra_name").getAsString().contains("\"cc_hit_type\":\"hit\""));
        assertTrue(event.get("extra_name").getAsString().contains("\"cc_origin\":\"store_b\""));

        // Server down: the exchange still completes, with the app's own channel.
        rule.server.stop();
        ChannelConfig.saveChannel("store_c");
        ChannelInitializer.runExchange(RuntimeEnvironment.getApplication(), () -> completed.add(ChannelConfig.getChannel(RuntimeEnvironment.getApplication())));
        ServerRule.await(() -> completed.size() == 3);
        assertEquals("store_c", completed.get(2));
    }
}
