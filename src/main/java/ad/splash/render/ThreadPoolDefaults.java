package ad.splash.render;

/**
 * Pool sizes taken from the processor count: 2 to 4 core threads, and twice the processors plus
 * one at most.
 */
public final class ThreadPoolDefaults {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private ThreadPoolDefaults() {
    }
}
