package ad.splash.render;

import ad.common.SplashStateListener;

import com.drarorix.business.interfaces.IBusSplashCallback;

/**
 * The OPPO splash's countdown end, handled as the Huawei one.
 */
public class OppoCountdownFinishListener extends HwCountdownFinishListener {
    public OppoCountdownFinishListener(SplashStateListener listener, IBusSplashCallback callback) {
        super(listener, callback);
    }
}
