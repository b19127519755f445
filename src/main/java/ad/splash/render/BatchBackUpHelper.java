package ad.splash.render;

import com.velsario.ifestarms.database.entity.RecordEntity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;

/**
 * Backs a saved schedule group up to the server, off the calling thread: a new group through
 * BatchBackUpTask (the backup call), a changed one through the update call.
 */
public class BatchBackUpHelper {

    public static void backUp(RecordEntity record, int action) {
        if (action == AppConfig.Action.updateAction) {
            Schedulers.io().scheduleDirect(() -> BackUpManager.Companion.updateRecord(record));
        } else {
            Schedulers.io().scheduleDirect(new BatchBackUpTask(new HashMap<String, Boolean>(), record.groupId, record,
                    new AtomicInteger(), null, 1, new AtomicInteger()));
        }
    }
}
