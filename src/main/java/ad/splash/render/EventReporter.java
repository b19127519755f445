package ad.splash.render;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Reports the device's risk events. Events reported before init wait in a queue; syncLog hands
 * them, with the session they belong to, to AnalyticsLogger, and after init each event goes at
 * once. loadConfig reads whether the ad layer is to watch touch actions and screenshots (the
 * feature flags "action" and "screenshot").
 */
public class EventReporter {

    private static final List<String> pending = new ArrayList<>();
    private static Context appContext;
    private static String sessionId = "";
    private static boolean action;
    private static boolean screenShot;

    public static void reportEvent(String event) {
        synchronized (pending) {
            pending.add(event);
        }
        if (appContext != null) {
            syncLog();
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void refreshSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public static void loadConfig() {
        action = FeatureFlags.isFeatureEnabled("action");
        screenShot = FeatureFlags.isFeatureEnabled("screenshot");
    }

    public static void syncLog() {
        List<String> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (String event : events) {
            AnalyticsLogger.logEvent(event, Collections.singletonMap("session", sessionId));
        }
    }

    public static boolean getAction() {
        return action;
    }

    public static boolean getScreenShot() {
        return screenShot;
    }
}
