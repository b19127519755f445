package ad.splash.render;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HolidayConfigTest {

    private static final long DAY = 1767196800000L;
    private static final String WORK_DAYS =
            "{\"code\":1,\"data\":{\"workAndRestDays\":[{\"type\":2,\"targetDate\":" + DAY + "}]}}";

    @Test
    public void remoteWorkDaysOfANewHolidayVersionReachTheCalendar() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            String keys = exchange.getRequestURI().getQuery();
            JSONObject answer = new JSONObject();
            try {
                if (keys.contains("functionVersion")) {
                    answer.put("functionVersion", "{\"holiday\":\"v2\"}");
                    answer.put("adAppId", "{\"gdtAppId\":\"g1\"}");
                }
                if (keys.contains("WorkAndRestDays")) {
                    answer.put("WorkAndRestDays", WORK_DAYS);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MmkvHelper.initialize(RuntimeEnvironment.getApplication());
            MmkvHelper.putStringToDefault(AppConfig.Cache.KEY_HOST, "127.0.0.1:" + server.getAddress().getPort());

            HolidayConfig.initStatistics(RuntimeEnvironment.getApplication());

            long deadline = System.currentTimeMillis() + 5000;
            while (!HolidayConfig.holidayByDate.containsKey(DAY) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(Integer.valueOf(2), HolidayConfig.holidayByDate.get(DAY));
            assertEquals("v2", MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.workRestDayVer, ""));
            assertEquals(WORK_DAYS, MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.workDataLocal, ""));
            assertEquals("{\"gdtAppId\":\"g1\"}", MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.busAppIdConfig, ""));
        } finally {
            server.stop(0);
        }
    }
}
