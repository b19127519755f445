package ad.splash.render;

import ad.common.SplashStateListener;

import com.drarorix.business.interfaces.IBusSplashCallback;

/**
 * The OPPO splash's skip, handled as the Huawei one.
 */
public class OppoSkipClickListener extends HwSkipClickListener {
    public OppoSkipClickListener(SplashStateListener listener, IBusSplashCallback callback) {
        super(listener, callback);
    }
}
