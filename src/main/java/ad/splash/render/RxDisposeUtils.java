package ad.splash.render;

import io.reactivex.disposables.Disposable;

public class RxDisposeUtils {

    /**
     * Disposes a subscription that is set and still live; null is allowed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
