package ad.splash.render;

import android.view.View;

import ad.common.SplashStateListener;

import com.drarorix.business.interfaces.IBusSplashCallback;

/**
 * The splash's skip was tapped: the container's listener (when there is one) hears it first, then
 * the callback.
 */
public class HwSkipClickListener implements View.OnClickListener {
    private final SplashStateListener listener;
    private final IBusSplashCallback callback;

    public HwSkipClickListener(SplashStateListener listener, IBusSplashCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdSkip();
        }
        callback.onSkipClick();
    }
}
