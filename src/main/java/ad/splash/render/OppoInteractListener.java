/*
 * Passes the OPPO native ad's show and click events on to the splash callback. A click also stops
 * the skip view's countdown, and errors are only logged.
 */
package ad.splash.render;

import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.widget.CountdownTextView;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

/**
 * The OPPO splash ad's show and clicks; a click stops the countdown first.
 */
public class OppoInteractListener implements INativeAdvanceInteractListener {
    private final CountdownTextView skipView;
    private final IBusSplashCallback callback;

    public OppoInteractListener(CountdownTextView skipView, IBusSplashCallback callback) {
        this.skipView = skipView;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The countdown is cancelled before the click is reported, so it cannot run out while the
        // click is being handled.
        skipView.cancelCountdown();
        callback.onAdClick();
    }

    @Override
    public void onShow() {
        callback.onAdShow();
    }

    @Override
    public void onError(int code, String message) {
        // An error only goes to the log; the callback gets no event from it.
        BusUtils.log("oppo splash error " + code + " " + message);
    }
}
