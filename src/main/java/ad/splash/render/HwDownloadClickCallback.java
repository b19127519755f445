package ad.splash.render;

import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.widget.CountdownTextView;
import com.drarorix.business.widget.HwAppDownload;

/**
 * A tap on the Huawei splash's download button: the countdown stops and the click is reported.
 */
public class HwDownloadClickCallback implements HwAppDownload.ClickCallback {
    private final CountdownTextView skipView;
    private final IBusSplashCallback callback;

    public HwDownloadClickCallback(CountdownTextView skipView, IBusSplashCallback callback) {
        this.skipView = skipView;
        this.callback = callback;
    }

    @Override
    public void onDownloadClick() {
        skipView.cancelCountdown();
        callback.onAdClick();
    }
}
