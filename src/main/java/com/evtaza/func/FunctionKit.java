package com.evtaza.func;

import android.content.Context;

/**
 * The function kit's entry: the app hands in its context and the kit's config at start.
 */
public class FunctionKit {

    private static volatile Context context;
    private static volatile FuncKitConfig config;

    public static void init(Context context, FuncKitConfig config) {
        FunctionKit.context = context.getApplicationContext();
        FunctionKit.config = config;
    }

    public static Context getContext() {
        return context;
    }
}
