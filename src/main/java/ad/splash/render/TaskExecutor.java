package ad.splash.render;

import java.util.concurrent.ExecutorService;

/**
 * The executor that ThreadPoolFactory hands out: a plain ExecutorService.
 */
public interface TaskExecutor extends ExecutorService {
}
