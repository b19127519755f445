/*
 * Checks how ConfigHelper gets and keeps the ad config, using a local HTTP server that it reaches
 * through the cached host. The handler answers the first request with a config that shows position
 * kp, and every later request with code 0. The test syncs kp and cp, then checks the cache so that
 * only the missing position is asked for. It then confirms that the code-0 answer leaves kp in
 * place.
 */
package com.drarorix.business.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.splash.render.AppConfig;
import ad.splash.render.MmkvHelper;

/**
 * J30 the ad config: fetched from the app's host for the positions asked, the missing ones asked
 * again, and an answer that is no success keeping what is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    /**
     * Polls the condition and drains the main looper between polls, because ConfigHelper posts its
     * results there. It fails after 10 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theAdConfigComesFromTheHostAndAFailedAnswerKeepsIt() throws Exception {
        List<String> queries = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port; the real port is read back when the host is
        // stored.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ad/config", exchange -> {
            // Whether the answer succeeds depends only on how many queries were recorded before
            // it, so only the first request gets the config.
            String answer = queries.isEmpty()
                    ? "{\"code\":1,\"data\":{\"adConfig\":[{\"ad_name\":\"kp\",\"is_show\":true,"
                    + "\"content\":[{\"ad_id\":\"a\",\"advertiser\":\"tencent\"}]}]}}"
                    : "{\"code\":0}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The query is recorded after the body is sent, so the test waits on the parsed config
            // rather than on this list.
            queries.add(exchange.getRequestURI().getQuery());
        });
        server.start();
        try {
            MmkvHelper.putStringToDefault(AppConfig.Cache.KEY_HOST, "127.0.0.1:" + server.getAddress().getPort());
            // Before the sync, nothing is cached for kp.
            assertFalse(ConfigHelper.getAdExist("kp", false));
            ConfigHelper.syncAdConfigData(RuntimeEnvironment.getApplication(), Arrays.asList("kp", "cp"));
            await(() -> ConfigHelper.getAdExist("kp", false));
            assertEquals("positions=kp,cp", queries.get(0));

            // kp is now cached, so only cp should be asked for again, which the second query
            // confirms.
            ConfigHelper.checkAdCache(Arrays.asList("kp", "cp"));
            await(() -> queries.size() == 2);
            assertEquals("positions=cp", queries.get(1));
            // This gives the code-0 answer time to be handled before the test checks that kp
            // survived it.
            Thread.sleep(300);
            assertTrue(ConfigHelper.getAdExist("kp", false));
        } finally {
            server.stop(0);
        }
    }
}
