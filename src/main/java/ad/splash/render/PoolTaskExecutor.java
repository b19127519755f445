package ad.splash.render;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool sized by a PoolConfig, with a bounded task queue.
 */
public class PoolTaskExecutor extends ThreadPoolExecutor implements TaskExecutor {

    public PoolTaskExecutor(PoolConfig config) {
        super(config.coreSize, config.maxSize, config.keepAlive, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(config.queueSize));
    }
}
