package ad.splash.render;

import android.view.View;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Lets a Huawei splash ad go once its layout leaves the window.
 */
public class HwAdAttachStateListener implements View.OnAttachStateChangeListener {
    private final NativeAd nativeAd;

    public HwAdAttachStateListener(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        nativeAd.destroy();
    }
}
