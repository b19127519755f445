/*
 * Adapts SDK load results to an AdLoadCallback. Express ads pass straight through, other results
 * are cast to SfAdData and rejected with code -8800001 when selfRenderType is 0, and errors are
 * forwarded unchanged.
 */
package ad.splash.render;

import ad.sdk.core.AdData;
import ad.sdk.core.AdLoadCallback;
import ad.sdk.core.AdLoadListener;

public class SfLoadResultAdapter implements AdLoadListener {
    public final AdLoadCallback delegate;

    public SfLoadResultAdapter(AdRequest request, AdLoadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded(AdData adData) {
        if (adData.isExpressType()) {
            delegate.onSuccess(adData);
            return;
        }
        // Throws ClassCastException if a non-express result is not an SfAdData.
        SfAdData sfAdData = (SfAdData) adData;
        if (sfAdData.selfRenderType == 0) {
            delegate.onFail(-8800001, "Sf返回类型未知");
            return;
        }
        delegate.onSuccess(adData);
    }

    @Override
    public void onAdError(int errorCode, String message) {
        delegate.onFail(errorCode, message);
    }
}
