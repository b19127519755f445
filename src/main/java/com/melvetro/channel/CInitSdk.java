package com.melvetro.channel;

import android.app.Application;

import com.melvetro.channel.exchange.CCExchange;

/**
 * The channel exchange: preInit keeps its settings, newCCExchange starts an exchange's builder.
 */
public class CInitSdk {

    private static CInitConfigure configure = new CInitConfigure();

    public static void preInit(Application application, CInitConfigure configure) {
        CInitSdk.configure = configure;
    }

    public static CInitConfigure getConfigure() {
        return configure;
    }

    public static CCExchange.Builder newCCExchange() {
        return new CCExchange.Builder();
    }
}
