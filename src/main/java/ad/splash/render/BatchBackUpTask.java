/*
 * Runnable that holds one record's backup arguments and, when run, passes all of them unchanged to
 * BackUpManager.Companion.backUpRecord. The two counters are AtomicInteger instances, so several
 * tasks given the same counters, map and callback can update them from different threads.
 */
package ad.splash.render;

import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.main.interfaces.BatchBackUpCallback;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BatchBackUpTask implements Runnable {
    public final HashMap resultMap;
    public final String key;
    public final RecordEntity record;
    public final AtomicInteger doneCount;
    public final BatchBackUpCallback callback;
    public final int total;
    public final AtomicInteger failCount;

    public BatchBackUpTask(HashMap resultMap, String key, RecordEntity record, AtomicInteger doneCount,
                           BatchBackUpCallback callback, int total, AtomicInteger failCount) {
        this.resultMap = resultMap;
        this.key = key;
        this.record = record;
        this.doneCount = doneCount;
        this.callback = callback;
        this.total = total;
        this.failCount = failCount;
    }

    @Override
    public final void run() {
        // All of the work happens in the manager. The task keeps no state beyond the arguments
        // captured at construction.
        BackUpManager.Companion.backUpRecord(resultMap, key, record, doneCount, callback, total, failCount);
    }
}
