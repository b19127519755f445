/*
 * Loads one network's native ad for a splash slot and, once it has loaded, draws it with
 * SplashAdRenderer's layout for that network. load checks the tracker's force stop and that the
 * context is an Activity. It then registers with SplashLoadTracker and hands the request to
 * NativeAdHelper. The loaded object is kept in nativeAd and reported either as a bid or as a
 * fixed-price load. show picks the renderer by the runtime class of nativeAd, and destroy releases
 * the ad and clears nativeAd, so isReady turns false.
 */
package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.helper.NativeAdHelper;
import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.sf.entity.SfNetworkInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.huawei.hms.ads.nativead.NativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.Map;

/**
 * A self-rendered splash ad of one network (tencent, bytedance, kuaishou, baidu, oppo, huawei):
 * loads the network's native ad and shows it through SplashAdRenderer's layout for that network.
 */
public class NativeSplashAdapter extends BaseAdAdapter {
    public final String advertiser;
    public final String adName;
    /**
     * Holds the loaded ad of whichever SDK answered. Its runtime class alone decides the renderer
     * in show and what destroy releases. It is null before a load and after destroy.
     */
    public Object nativeAd;
    /** False for an entry in another kind of ad's auction, whose load a left splash doesn't stop. */
    public boolean splash = true;

    public NativeSplashAdapter(String advertiser, String adName) {
        this.advertiser = advertiser;
        this.adName = adName;
    }

    @Override
    public void load(Context context, Map<String, Object> transferData, SfNetworkInfo networkInfo) {
        // Stored before any early return, so networkInfo is set even when the load fails at once.
        this.networkInfo = networkInfo;
        if (splash && SplashLoadTracker.forceStopped) {
            onLoadFailed(-40001, "hasForceStop");
            return;
        }
        // NativeAdHelper.load takes an Activity, so any other context, such as an application
        // context, fails here with -51002.
        if (!(context instanceof Activity)) {
            onLoadFailed(-51002, "不是Activity");
            return;
        }
        SplashLoadTracker.setCurrent(this);
        NativeAdHelper.load((Activity) context, advertiser, networkInfo.getNetworkId(), new NativeAdHelper.Callback() {
            @Override
            public void onLoaded(Object ad) {
                nativeAd = ad;
                SplashLoadTracker.markLoaded(NativeSplashAdapter.this, true);
                // When bidding, the price reported is the ad's own eCPM as read by NativeAdHelper;
                // otherwise it is the fixed price configured in networkInfo.
                if (isBidding()) {
                    onBidSuccess(null, NativeAdHelper.ecpmOf(ad), null);
                } else {
                    onLoadSuccess(networkInfo.getPrice(), null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                onLoadFailed(code, message);
            }

            @Override
            public void onShow() {
                onAdShown();
            }

            @Override
            public void onClick() {
                onAdClicked();
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Maps the renderer's events onto the base adapter's events: the countdown running out
        // reports finished, and a skip reports dismissed.
        IBusSplashCallback callback = new IBusSplashCallback() {
            @Override
            public void onAdClick() {
                onAdClicked();
            }

            @Override
            public void onAdShow() {
                onAdShown();
            }

            @Override
            public void onCountDownOver() {
                onAdFinished();
            }

            @Override
            public void onSkipClick() {
                onAdDismissed();
            }
        };
        // The renderer is chosen by the class of nativeAd. A null or unknown ad, for example when
        // show comes before a load or after destroy, ends the splash at once through
        // onAdDismissed.
        if (nativeAd instanceof NativeUnifiedADData) {
            SplashAdRenderer.renderTencentSplash(activity, container, (NativeUnifiedADData) nativeAd, "跳过", adName, callback);
        } else if (nativeAd instanceof TTFeedAd) {
            SplashAdRenderer.renderToutiaoSplash(activity, (TTFeedAd) nativeAd, container, false, "跳过", callback);
        } else if (nativeAd instanceof KsNativeAd) {
            SplashAdRenderer.renderKuaishouSplash(activity, container, (KsNativeAd) nativeAd, false, "跳过", adName, callback);
        } else if (nativeAd instanceof NativeResponse) {
            SplashAdRenderer.renderBaiduSplash(activity, container, (NativeResponse) nativeAd, "跳过", adName, callback);
        } else if (nativeAd instanceof INativeAdvanceData) {
            SplashAdRenderer.renderOppoSplash(activity, container, (INativeAdvanceData) nativeAd, false, "跳过", adName, callback);
        } else if (nativeAd instanceof NativeAd) {
            SplashAdRenderer.renderHuaweiSplash(activity, container, (NativeAd) nativeAd, "跳过", adName, callback);
        } else {
            onAdDismissed();
        }
    }

    @Override
    public void destroy() {
        // Only the Tencent and Huawei ads get an explicit destroy; the ads of the other SDKs are
        // just dropped when nativeAd is cleared.
        if (nativeAd instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) nativeAd).destroy();
        } else if (nativeAd instanceof NativeAd) {
            ((NativeAd) nativeAd).destroy();
        }
        nativeAd = null;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        // The report's extras: the network name, whether this entry bids, and IS_MB set to false.
        Map<String, Object> params = new HashMap<>();
        params.put("advertise", advertiser);
        params.put("isBidding", isBidding());
        params.put(AdConstants.IS_MB, false);
        return params;
    }

    @Override
    public boolean isReady() {
        // True from a successful load until destroy.
        return nativeAd != null;
    }
}
