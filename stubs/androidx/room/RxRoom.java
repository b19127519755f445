package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Replacement for the RxJava2 part of Room (androidx.room:room-rxjava2, which the registry does
 * not serve). Room's annotation processor looks for this class before it accepts a DAO method that
 * returns a Flowable, and the DAO code it writes calls createFlowable. Only that member is here:
 * the query runs once on subscription and again each time Room's InvalidationTracker reports a
 * change to one of the tables it reads.
 */
public class RxRoom {

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
                                                 String[] tableNames, Callable<T> callable) {
        return Flowable.<T>create(emitter -> {
            Object lock = new Object();
            Runnable runQuery = () -> {
                synchronized (lock) {
                    if (emitter.isCancelled()) {
                        return;
                    }
                    try {
                        T result = callable.call();
                        // A query with no row to map gives null, which a Flowable cannot carry.
                        if (result != null) {
                            emitter.onNext(result);
                        }
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                }
            };
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    runQuery.run();
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            runQuery.run();
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor()));
    }
}
