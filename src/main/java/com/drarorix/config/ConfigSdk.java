package com.drarorix.config;

import android.app.Application;

/**
 * Holds the remote config's settings; ConfigHelper fetches with them.
 */
public class ConfigSdk {

    static ConfigOptions options;

    public static void init(Application application, ConfigOptions options, boolean debug) {
        ConfigSdk.options = options;
    }
}
