package adsdk.core.engine.extension.delivery.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where ad loads start: the main thread, after the current work, since the networks' loaders and
 * views live there.
 */
public class AdExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final Executor LOAD_EXECUTOR = MAIN::post;
}
