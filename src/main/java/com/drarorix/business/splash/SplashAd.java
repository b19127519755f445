/*
 * Loads and shows a position's splash ad by walking its show items one index at a time. loadAd
 * keeps the activity, container, position name and app callback in fields that every later step
 * reads. Each item's failure callback calls loadItem with the next index, so an ad search is a
 * chain of callbacks, not a loop. The ended flag is shared by destroy, show and the end callbacks;
 * once it is set, an ad that loads later is thrown away and no second end reaches the app.
 */
package com.drarorix.business.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.drarorix.business.R;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.sf.entity.SfNetworkInfo;
import com.drarorix.business.sf.entity.SfServerResp;
import com.drarorix.business.sf.manager.SfBiddingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import ad.splash.render.BaseAdAdapter;
import ad.splash.render.NativeSplashAdapter;
import ad.splash.render.SplashLoadTracker;
import ad.splash.render.VivoSplashAdapter;
import adsdk.core.engine.extension.delivery.common.AdLoader;
import adsdk.core.engine.extension.delivery.common.AdSlotConfig;
import adsdk.core.engine.extension.delivery.common.BidResult;
import bidding.service.yield.hub.events.BidCallback;
import bidding.service.yield.hub.events.BidListener;
import bidding.service.yield.hub.events.BidLossNotifier;

/**
 * The splash ad of a position: tries the position's config items in turn. An advertiser's item
 * loads that network's ad (vivo through VivoSplashAdapter, the others self-rendered through
 * SplashAdRenderer); an "sf" item runs the app's auction (SfBiddingManager) over the entries of
 * the SF config its ad id names, or goes on at once when none of their networks is on. The first
 * ad that loads is shown in the container; when none does, or the position shows no ad, the
 * callback hears the failure.
 */
public class SplashAd {
    /**
     * Code given to the app's onFail when no item loads, a click cap is reached or an item has no
     * usable config.
     */
    public static final int ERROR_NO_AD = -100001;

    private Activity activity;
    private ViewGroup container;
    private String adName;
    private ISplashCallback callback;
    /**
     * The adapter being shown; destroy releases it.
     */
    private BaseAdAdapter shown;
    /**
     * Set by destroy or by the first skip or countdown end; after that, show discards newly loaded
     * ads.
     */
    private boolean ended;

    public void loadAd(Activity activity, ViewGroup container, String adName, ISplashCallback callback) {
        this.activity = activity;
        this.container = container;
        this.adName = adName;
        this.callback = callback;
        // Tracker state is reset at the start of each load; destroy sets its forceStopped, which
        // loadItem checks before each item.
        SplashLoadTracker.reset();
        // Clicks recorded in show count toward this cap, so a user who reached it gets no splash
        // ad.
        if (AdClickHelper.exceedMaxClickCnt()) {
            callback.onFail(ERROR_NO_AD, "click cap reached");
            return;
        }
        AdConfigEntity config = ConfigHelper.getAdConfig(adName);
        List<AdConfigEntity.AdConfigItem> items = ConfigHelper.getShowItems(adName);
        if (config == null || items.isEmpty()) {
            callback.onFail(ERROR_NO_AD, "no ad for " + adName);
            return;
        }
        if (config.countdown > 0) {
            // The countdown is stored on the container in milliseconds for the renderer, e.g. a
            // countdown of 5 gives 5000; with 0 or less no tag is set.
            container.setTag(R.id.bus_splash_countdown, (int) (config.countdown * 1000));
        }
        // The first failure message stands in until an item reports its own.
        loadItem(items, 0, config.outTime, ERROR_NO_AD, "no ad for " + adName);
    }

    /** The splash is left: loads still under way stop, and the ad shown lets go. */
    public void destroy() {
        SplashLoadTracker.forceStopped = true;
        ended = true;
        if (shown != null) {
            shown.destroy();
        }
    }

    private void loadItem(final List<AdConfigEntity.AdConfigItem> items, final int index, final int timeoutMs,
                          int lastCode, String lastMessage) {
        // With no items left, or after destroy, the app hears the last item's failure code and
        // message, so the reported error is the one from the final item tried.
        if (index >= items.size() || SplashLoadTracker.forceStopped) {
            callback.onFail(lastCode, lastMessage);
            return;
        }
        AdConfigEntity.AdConfigItem item = items.get(index);
        Map<String, Object> params = new HashMap<>();
        params.put("adPosition", adName);
        // Each item gets a fresh request id, so retries down the list are told apart.
        params.put("requestId", UUID.randomUUID().toString());
        if (AdConstants.SF.equals(item.advertiser)) {
            runAuction(item, params, items, index, timeoutMs);
            return;
        }
        final BaseAdAdapter adapter = adapterFor(item.advertiser);
        adapter.bidListener = new BidListener() {
            @Override
            public void onBidSuccess(String adId, double price, double bidRate, BidLossNotifier bidder) {
                show(adapter);
            }

            @Override
            public void onBidFailure(String adId, int errorCode, String errorMsg) {
                loadItem(items, index + 1, timeoutMs, errorCode, errorMsg);
            }
        };
        // A plain advertiser item has no auction price: price 0 and share rate 1, with the
        // advertiser as load type and the item's ad type as express type.
        adapter.networkInfo = new SfNetworkInfo(item.adId, item.advertiser, item.adType, 0, 1);
        // Success shows this adapter at once; failure moves to index + 1 with that failure's code
        // and message.
        adapter.load(activity, params, adapter.networkInfo);
    }

    private void runAuction(AdConfigEntity.AdConfigItem item, Map<String, Object> params,
                            final List<AdConfigEntity.AdConfigItem> items, final int index, final int timeoutMs) {
        SfServerResp.Config sf = ConfigHelper.getSfConfig(item.adId);
        if (sf == null) {
            // An sf item whose ad id names no SF config is skipped like a failed item.
            loadItem(items, index + 1, timeoutMs, ERROR_NO_AD, "no sf config " + item.adId);
            return;
        }
        boolean started = auction(activity, params, sf, timeoutMs, this::adapterFor, new BidCallback<BidResult>() {
            @Override
            public void onSuccess(BidResult result) {
                show(result.loader.adapter);
            }

            @Override
            public void onFailure(int code, String message) {
                loadItem(items, index + 1, timeoutMs, code, message);
            }
        });
        if (!started) {
            // When auction registers no entry nothing was started and no callback will come, so
            // the next item is tried here instead.
            loadItem(items, index + 1, timeoutMs, ERROR_NO_AD, "no bidder on for " + item.adId);
        }
    }

    /**
     * Runs the app's auction (SfBiddingManager) over the entries of the SF config whose networks
     * are on, each loaded by the adapter that adapters gives for its network; false, with nothing
     * started, when no entry's network is on.
     */
    public static boolean auction(Activity activity, Map<String, Object> params, SfServerResp.Config sf, int timeoutMs,
                                  Function<String, BaseAdAdapter> adapters, BidCallback<BidResult> callback) {
        SfBiddingManager manager = new SfBiddingManager(activity, params, callback);
        if (sf.biddingList != null) {
            for (SfServerResp.Bidding bid : sf.biddingList) {
                // Bidding entries register as bid type 1 with price 0; price-list entries below
                // register as bid type 0 with their configured price.
                register(manager, adapters, 1, bid.adId, bid.adClass, 0, bid.extra);
            }
        }
        if (sf.priceList != null) {
            for (SfServerResp.Price price : sf.priceList) {
                register(manager, adapters, 0, price.adId, price.adClass, price.price, price.extra);
            }
        }
        // No entry survived the network check, so the manager is ended without bidding and false
        // tells the caller to move on.
        if (manager.bidsByAdId.isEmpty()) {
            manager.onDestroy();
            return false;
        }
        manager.startBidding(timeoutMs);
        return true;
    }

    private static void register(SfBiddingManager manager, Function<String, BaseAdAdapter> adapters, int bidType,
                                 String adId, String adClass, double price, Map<String, Object> adConfig) {
        // An entry whose load type maps to no known network gets "" as its advertiser, which is
        // passed to isNetworkOn like any other.
        String advertiser = advertiserOf(adClass);
        if (!ConfigHelper.isNetworkOn(advertiser)) {
            return;
        }
        // Every entry gets its own new adapter from adapters, wired to the manager's bid listener.
        AdLoader loader = new AdLoader(adapters.apply(advertiser), manager.bidListener);
        manager.onBidResult(loader, SfNetworkInfo.of(adId, adClass, price, adConfig),
                new AdSlotConfig(bidType, adId, price));
    }

    private BaseAdAdapter adapterFor(String advertiser) {
        // vivo ads load through VivoSplashAdapter; every other network gets a NativeSplashAdapter
        // told its network and this position's name.
        return AdConstants.VIVO.equals(advertiser) ? new VivoSplashAdapter() : new NativeSplashAdapter(advertiser, adName);
    }

    /** The network of an SF entry's load type, by its prefix ("gdt_splash" is tencent). */
    static String advertiserOf(String loadType) {
        // The prefix keeps the underscore: "gdt_splash" has its underscore at 3, so substring(0,
        // 4) is "gdt_". Without an underscore indexOf gives -1, the end index is 0 and the prefix
        // is "", as it is for null.
        String prefix = loadType == null ? "" : loadType.substring(0, Math.max(0, loadType.indexOf('_') + 1));
        switch (prefix) {
            case "csj_":
                return AdConstants.BYTEDANCE;
            case "gdt_":
                return AdConstants.TENCENT;
            case "bd_":
                return AdConstants.BAIDU;
            case "ks_":
                return AdConstants.KUAISHOU;
            case "oppo_":
                return AdConstants.OPPO;
            case "vivo_":
                return AdConstants.VIVO;
            case "hw_":
                return AdConstants.HUAWEI;
            default:
                return "";
        }
    }

    private void show(BaseAdAdapter adapter) {
        // A destroyed or already ended splash releases an ad that loads late instead of showing
        // it.
        if (ended) {
            adapter.destroy();
            return;
        }
        shown = adapter;
        adapter.showCallback = new IBusSplashCallback() {
            @Override
            public void onAdClick() {
                // The click is recorded before the app hears it, so it counts toward the cap
                // checked in loadAd.
                AdClickHelper.recordClick();
                callback.onAdClick();
            }

            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onCountDownOver() {
                // Skip and countdown end share the ended flag, so only the first of them reaches
                // the app.
                if (!ended) {
                    ended = true;
                    callback.onCountDownOver();
                }
            }

            @Override
            public void onSkipClick() {
                if (!ended) {
                    ended = true;
                    callback.onSkipClick();
                }
            }
        };
        adapter.show(activity, container);
    }
}
