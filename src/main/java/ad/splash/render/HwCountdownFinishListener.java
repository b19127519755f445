package ad.splash.render;

import ad.common.SplashStateListener;

import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.widget.CountdownTextView;

/**
 * The splash countdown ran out: the container's listener (when there is one) hears it first, then
 * the callback.
 */
public class HwCountdownFinishListener implements CountdownTextView.OnCountdownFinishListener {
    private final SplashStateListener listener;
    private final IBusSplashCallback callback;

    public HwCountdownFinishListener(SplashStateListener listener, IBusSplashCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onCountdownFinish() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
        callback.onCountDownOver();
    }
}
