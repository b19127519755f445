/*
 * Hands out one shared PoolTaskExecutor for every thread type until shutdown is called. The
 * executor lives in a holder class, so it is created on the first access to ExecutorHolder.
 * shutdown clears the enabled flag and then shuts the executor down, and nothing in this class
 * sets the flag back.
 */
package ad.splash.render;

import android.util.Log;

import com.geek.thread.ThreadType;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolFactory {

    private static AtomicBoolean enabled = new AtomicBoolean(true);

    public static TaskExecutor getExecutor(ThreadType type) {
        // Every thread type shares one executor. After shutdown, callers get null.
        if (enabled.get()) {
            switch (type) {
                case REAL_TIME_THREAD:
                case SERIAL_THREAD:
                default:
                    return ExecutorHolder.getExecutor();
            }
        } else {
            return null;
        }
    }

    public static void shutdown() {
        try {
            // Clearing the flag first means getExecutor returns null even if the executor's
            // shutdown throws.
            enabled.set(false);
            ExecutorHolder.getExecutor().shutdown();
        } catch (Throwable e) {
            Log.e("ExecutorFactory", e.getMessage());
        }
    }

    public static class ExecutorHolder {
        /**
         * Built from the config below when the holder class initialises, which the JVM does once
         * and thread-safely.
         */
        private static final PoolTaskExecutor executor = new PoolTaskExecutor(createExecutorConfig());

        private ExecutorHolder() {}

        private static PoolConfig createExecutorConfig() {
            PoolConfig config = new PoolConfig();
            config.coreSize = ThreadPoolDefaults.CORE_POOL_SIZE;
            config.keepAlive = 1;
            config.maxSize = ThreadPoolDefaults.MAX_POOL_SIZE;
            config.queueSize = 64;
            return config;
        }

        public static PoolTaskExecutor getExecutor() {
            return executor;
        }
    }
}
