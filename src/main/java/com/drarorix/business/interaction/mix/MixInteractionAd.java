/*
 * Decides whether an interstitial may show, then tries a position's config items one at a time
 * until one loads. loadAd applies the gates and starts loadItem at index 0. Each failing item is
 * reported through onFail and the next index is tried; running past the last item reports onError
 * with the last failure. A normal close on either display path stores the time under
 * KEY_DISMISS_TIME, which withinInterval reads to hold off the next request.
 */
package com.drarorix.business.interaction.mix;

import android.app.Activity;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.drarorix.business.R;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.helper.NativeAdHelper;
import com.drarorix.business.selfrender.interaction.SfSelfRenderDialog;
import com.drarorix.business.sf.entity.SfServerResp;
import com.drarorix.business.splash.SplashAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.core.AdData;
import ad.sdk.core.AdLoadCallback;
import ad.sdk.core.AdLoadListener;
import ad.sdk.core.AdSourceUtils;
import ad.splash.render.AdRequest;
import ad.splash.render.AdUtils;
import ad.splash.render.GdtInterstitialNativeAd;
import ad.splash.render.NativeSplashAdapter;
import ad.splash.render.RemoteConfig;
import ad.splash.render.SfLoadResultAdapter;
import adsdk.core.engine.extension.delivery.common.BidResult;
import bidding.service.yield.hub.events.BidCallback;

/**
 * Interstitial ads: not while one is on screen, nor within the remote config's interval ("cpJg",
 * seconds) of the last one's close. A position's items are tried in turn: a GDT template item
 * (adType "1") shows GDT's interstitial through GdtInterstitialNativeAd; any other item's native ad,
 * or for an "sf" item the native ad that wins the app's auction, shows in the app's own dialog
 * (SfSelfRenderDialog).
 */
public class MixInteractionAd {
    /**
     * MMKV key for the wall-clock millis of the last interstitial close; the GDT close and
     * SfSelfRenderDialog's non-dislike dismiss write it, and withinInterval reads it.
     */
    public static final String KEY_DISMISS_TIME = "bus_dialog_dismiss_time";

    private GdtInterstitialNativeAd interstitial;

    public void loadAd(MixInteractionConfig config) {
        IMixInteractionAdCallback callback = config.mixCallback;
        // These gates run before any config lookup: the click cap, an SfSelfRenderDialog already
        // showing, or the cool-down each end the request with notShowAd rather than onError.
        if (AdClickHelper.exceedMaxClickCnt() || AdSourceUtils.dialogShowing || withinInterval()) {
            callback.notShowAd();
            return;
        }
        List<AdConfigEntity.AdConfigItem> items = ConfigHelper.getShowItems(config.adName);
        if (items.isEmpty() || config.activity == null) {
            callback.notShowAd();
            return;
        }
        // -1 and "no ad" only seed the last-error pair; items is non-empty here, so the first
        // item's failure replaces them before onError can fire.
        loadItem(config, items, 0, -1, "no ad");
    }

    /**
     * A missing config or params, or an interval of 0 or less, turns the gate off; with no stored
     * time the default 0 makes the gap huge, so the result is false.
     */
    private static boolean withinInterval() {
        RemoteConfig remote = ConfigHelper.getRemoteConfig();
        int interval = remote != null && remote.params != null ? remote.params.cpInterval : 0;
        long dismissed = BusMMKVHelper.getDefaultMMKV().getLong(KEY_DISMISS_TIME, 0);
        // Example: an interval of 30 and a close 10 s ago gives 10000 < 30000, so true; the 1000L
        // keeps the multiplication in long.
        return interval > 0 && System.currentTimeMillis() - dismissed < interval * 1000L;
    }

    /**
     * Tries items[index]; on failure it recurses with index + 1 and that failure's code and
     * message, so the final onError reports the last one.
     */
    private void loadItem(final MixInteractionConfig config, final List<AdConfigEntity.AdConfigItem> items,
                          final int index, int lastCode, String lastMessage) {
        final IMixInteractionAdCallback callback = config.mixCallback;
        if (index >= items.size()) {
            callback.onError(lastCode, lastMessage, config.adName);
            return;
        }
        final AdConfigEntity.AdConfigItem item = items.get(index);
        // Only a Tencent template item takes the GDT interstitial path; every other item, Tencent
        // natives included, is loaded as a native ad for the app's dialog.
        if (AdConstants.TENCENT.equals(item.advertiser) && AdConstants.AD_TYPE_TEMPLATE.equals(item.adType)) {
            loadGdt(config, items, index, item);
            return;
        }
        final AdLoadListener listener = new SfLoadResultAdapter(new AdRequest(config.adName, item.advertiser, item.adId),
                new AdLoadCallback() {
                    @Override
                    public void onSuccess(AdData adData) {
                        // While the load ran, the activity may have gone or another dialog may
                        // have opened; the ad is then destroyed and no further item is tried.
                        if (!AdUtils.isActivityAvailable(config.activity) || AdSourceUtils.dialogShowing) {
                            adData.destroy();
                            callback.notShowAd();
                            return;
                        }
                        new SfSelfRenderDialog(config.activity, config, adData, item.advertiser).show();
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        callback.onFail(errorCode, message, config.adName);
                        loadItem(config, items, index + 1, errorCode, message);
                    }
                });
        if (AdConstants.SF.equals(item.advertiser)) {
            auction(config, item, listener);
        } else {
            NativeAdHelper.loadAdData(config.activity, item.advertiser, item.adId, "self-rendered interstitials", listener);
        }
    }

    /**
     * An "sf" item: the app's auction over the native ads of the SF config its ad id names; the
     * winner's ad is handed to listener as ad data.
     */
    private void auction(final MixInteractionConfig config, AdConfigEntity.AdConfigItem item,
                         final AdLoadListener listener) {
        SfServerResp.Config sf = ConfigHelper.getSfConfig(item.adId);
        Map<String, Object> params = new HashMap<>();
        params.put("adPosition", config.adName);
        // The null check short-circuits, so a missing SF config never starts an auction; the
        // factory builds a NativeSplashAdapter per advertiser with splash turned off.
        boolean started = sf != null && SplashAd.auction(config.activity, params, sf, 0, advertiser -> {
            NativeSplashAdapter adapter = new NativeSplashAdapter(advertiser, config.adName);
            adapter.splash = false;
            return adapter;
        }, new BidCallback<BidResult>() {
            @Override
            public void onSuccess(BidResult result) {
                // The cast holds for adapters built by the factory above; the winner's native ad
                // is handed on under the network id from the bid result.
                NativeSplashAdapter winner = (NativeSplashAdapter) result.loader.adapter;
                NativeAdHelper.handOn(winner.nativeAd, winner.advertiser, result.networkId, "self-rendered interstitials",
                        listener);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onAdError(code, message);
            }
        });
        // A missing SF config, or an auction that did not start, reaches the listener as
        // ERROR_NO_AD.
        if (!started) {
            listener.onAdError(SplashAd.ERROR_NO_AD, "no bidder on for " + item.adId);
        }
    }

    private void loadGdt(final MixInteractionConfig config, final List<AdConfigEntity.AdConfigItem> items,
                         final int index, final AdConfigEntity.AdConfigItem item) {
        final IMixInteractionAdCallback callback = config.mixCallback;
        final Activity activity = config.activity;
        // A one-element array lets the anonymous listener reach the ad object, which is assigned
        // only after the listener is built.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, item.adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Wraps the received ad; prepare gets a bare view whose only content is the
                // activity under the bus_topon_activity tag.
                interstitial = new GdtInterstitialNativeAd(ad[0], true, null);
                View anchor = new View(activity);
                anchor.setTag(R.id.bus_topon_activity, activity);
                interstitial.prepare(anchor, new ATNativePrepareInfo());
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onFail(error.getErrorCode(), error.getErrorMsg(), config.adName);
                loadItem(config, items, index + 1, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                callback.onAdShow(config.adName, 0, item.advertiser);
            }

            @Override
            public void onADClicked() {
                AdClickHelper.recordClick();
                callback.onAdClick(config.adName, item.advertiser);
            }

            @Override
            public void onADClosed() {
                // Closing starts the cool-down that withinInterval enforces, and clears
                // AdUtils.currentInterstitialAd before the app hears of the close.
                BusMMKVHelper.getDefaultMMKV().putLong(KEY_DISMISS_TIME, System.currentTimeMillis());
                AdUtils.currentInterstitialAd = null;
                callback.onClickAdClose(config.adName);
                interstitial.destroy();
            }
        });
        ad[0].loadAD();
    }
}
