package ad.splash.render;

/**
 * Sizes of a PoolTaskExecutor: core and maximum threads, idle keep-alive in seconds, and the
 * capacity of the task queue.
 */
public class PoolConfig {
    public int coreSize;
    public long keepAlive;
    public int maxSize;
    public int queueSize;
}
