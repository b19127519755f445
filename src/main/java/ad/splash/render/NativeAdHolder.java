/*
 * Mutable holder carrying one NativeAdvanceAd reference between callers.
 */
package ad.splash.render;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;

public class NativeAdHolder {
    public NativeAdvanceAd nativeAd;
}
