/*
 * Loads one native ad from the network an advertiser string names and passes the first ad that
 * network returns to a Callback. loadAdData chains load with handOn, which wraps the network's
 * object as an SfAdData through toAdData and hands it to an AdLoadListener. It reports
 * ERROR_UNSUPPORTED instead when no wrapper exists. Each wrapper reads title, description, first
 * image and price from the network's object, and once its views are registered it forwards that
 * network's show and click events to notifyShow and notifyClick.
 */
package com.drarorix.business.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.drarorix.business.constant.AdConstants;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.common.AdImageHelper;
import ad.sdk.core.AdData;
import ad.sdk.core.AdLoadListener;
import ad.splash.render.AdBinding;
import ad.splash.render.AdElementHelper;
import ad.splash.render.SfAdData;

/**
 * Loads one native (self-rendered) ad from the network an advertiser names, and wraps a loaded ad
 * as the ad data the app's feed and dialog views render.
 */
public class NativeAdHelper {

    /**
     * Reported both by load, for an advertiser with no native loader here, and by handOn, for a
     * loaded ad that toAdData cannot wrap.
     */
    public static final int ERROR_UNSUPPORTED = -70002;

    /** The result of a load; Huawei ads also report their show and clicks here. */
    public abstract static class Callback {
        /**
         * Gets the network's own object untyped (NativeUnifiedADData, TTFeedAd, KsNativeAd,
         * NativeResponse, INativeAdvanceData or Huawei's NativeAd), so users test its type as
         * ecpmOf and toAdData do.
         */
        public abstract void onLoaded(Object nativeAd);

        public abstract void onFail(int code, String message);

        /**
         * Empty by default; only the Huawei branch of load calls onShow and onClick, since its
         * impressions and clicks arrive on the load listener.
         */
        public void onShow() {
        }

        public void onClick() {
        }
    }

    /**
     * A null advertiser is switched as the empty string, since switching on a null String throws;
     * it then falls to default, like vivo, sf or any unknown name.
     */
    public static void load(Activity activity, String advertiser, String slotId, final Callback callback) {
        switch (advertiser == null ? "" : advertiser) {
            case AdConstants.TENCENT:
                // Tencent asks for a single ad with loadData(1) and checks the list inline, with
                // the same outcome as first.
                new NativeUnifiedAD(activity, slotId, new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        if (ads == null || ads.isEmpty()) {
                            callback.onFail(-1, "empty");
                        } else {
                            callback.onLoaded(ads.get(0));
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        callback.onFail(error.getErrorCode(), error.getErrorMsg());
                    }
                }).loadData(1);
                break;
            case AdConstants.BYTEDANCE:
                // Bytedance, Kuaishou, Baidu and Oppo each report a list, passed through first, or
                // a failure carrying the network's code and message unchanged.
                new TTAdNative(activity).loadFeedAd(slotId, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        first(ads, callback);
                    }
                });
                break;
            case AdConstants.KUAISHOU:
                new KsLoadManager(activity).loadNativeAd(slotId, new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> ads) {
                        first(ads, callback);
                    }
                });
                break;
            case AdConstants.BAIDU:
                new BaiduNativeManager(activity, slotId).loadFeedAd(new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> ads) {
                        first(ads, callback);
                    }

                    @Override
                    public void onNativeFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
                break;
            case AdConstants.OPPO:
                new NativeAdvanceAd(activity, slotId, new INativeAdvanceLoadListener() {
                    @Override
                    public void onAdSuccess(List<INativeAdvanceData> ads) {
                        first(ads, callback);
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        callback.onFail(code, message);
                    }
                }).loadAd();
                break;
            case AdConstants.HUAWEI:
                // Huawei delivers one ad, passed on as is, and also reports impressions and clicks
                // to this listener, forwarded to onShow and onClick; loadAdData's callback leaves
                // those two empty, so the events stop there.
                new NativeAdLoader(activity, slotId, new NativeAdLoader.Listener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        callback.onLoaded(ad);
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        // Huawei gives only a code on failure, so the message is fixed.
                        callback.onFail(errorCode, "huawei load failed");
                    }

                    @Override
                    public void onAdImpression() {
                        callback.onShow();
                    }

                    @Override
                    public void onAdClicked() {
                        callback.onClick();
                    }
                }).loadAd();
                break;
            default:
                // Covers vivo, sf and every other name; the message embeds the advertiser as
                // given, so a null one reads as "null".
                callback.onFail(ERROR_UNSUPPORTED, "no native ads from " + advertiser);
        }
    }

    /**
     * Null or empty lists fail with -1 and "empty"; otherwise index 0 is loaded and any further
     * ads are dropped.
     */
    private static void first(List<?> ads, Callback callback) {
        if (ads == null || ads.isEmpty()) {
            callback.onFail(-1, "empty");
        } else {
            callback.onLoaded(ads.get(0));
        }
    }

    /** The price in fen the network gives a loaded ad. */
    public static int ecpmOf(Object ad) {
        // Types are tested in the same order as toAdData; null or any other object prices at 0,
        // since instanceof is false for null.
        if (ad instanceof NativeUnifiedADData) {
            return ((NativeUnifiedADData) ad).getECPM();
        } else if (ad instanceof TTFeedAd) {
            return ((TTFeedAd) ad).getECPM();
        } else if (ad instanceof KsNativeAd) {
            return ((KsNativeAd) ad).getECPM();
        } else if (ad instanceof NativeResponse) {
            return ((NativeResponse) ad).getECPM();
        } else if (ad instanceof INativeAdvanceData) {
            return ((INativeAdvanceData) ad).getECPM();
        } else if (ad instanceof NativeAd) {
            return ((NativeAd) ad).getECPM();
        }
        return 0;
    }

    /**
     * Loads one native ad and hands it to listener as ad data (handOn).
     */
    public static void loadAdData(Activity activity, final String advertiser, final String slotId, final String kind,
                                  final AdLoadListener listener) {
        // Failures go to onAdError with the network's code and message, and a loaded ad goes
        // through handOn. Example: ExpressAd passes the kind "feed ads", so a Huawei ad ends as
        // onAdError(ERROR_UNSUPPORTED, "huawei has no feed ads").
        load(activity, advertiser, slotId, new Callback() {
            @Override
            public void onLoaded(Object nativeAd) {
                handOn(nativeAd, advertiser, slotId, kind, listener);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onAdError(code, message);
            }
        });
    }

    /**
     * Hands a loaded native ad to listener as ad data. An ad that gives none (a Huawei ad) is an
     * ERROR_UNSUPPORTED error: the advertiser "has no " + kind.
     */
    public static void handOn(Object nativeAd, String advertiser, String slotId, String kind, AdLoadListener listener) {
        // Wrapping happens at once, so for each loaded ad the listener hears exactly one of
        // onAdLoaded or onAdError.
        AdData adData = toAdData(nativeAd, advertiser, slotId);
        if (adData == null) {
            listener.onAdError(ERROR_UNSUPPORTED, advertiser + " has no " + kind);
        } else {
            listener.onAdLoaded(adData);
        }
    }

    /**
     * The loaded ad as ad data for the feed and dialog views; null for a Huawei ad, which shows
     * only in its own NativeView.
     */
    public static SfAdData toAdData(final Object ad, String advertiser, String slotId) {
        // Read once and passed into every wrapper's constructor along with the texts and image.
        final int price = ecpmOf(ad);
        if (ad instanceof NativeUnifiedADData) {
            final NativeUnifiedADData data = (NativeUnifiedADData) ad;
            return new SfAdData(advertiser, slotId, data.getTitle(), data.getDesc(), data.getImgUrl(), price) {
                @Override
                public void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                          List<View> creativeViews, List<View> downloadViews, AdBinding binding) {
                    // Tencent reports exposure and click through this event listener, mapped to
                    // notifyShow and notifyClick; its error and status events do nothing here.
                    data.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            notifyShow();
                        }

                        @Override
                        public void onADClicked() {
                            notifyClick();
                        }

                        @Override
                        public void onADError(AdError error) {
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                    // Only the container and clickViews reach Tencent's binding; the two middle
                    // arguments are passed as null.
                    data.bindAdToView(activity, container, null, null, clickViews);
                }

                @Override
                public void destroy() {
                    // Base cleanup runs first, then the network's ad is destroyed; of the wrappers
                    // here, only Tencent's overrides destroy.
                    super.destroy();
                    data.destroy();
                }
            };
        } else if (ad instanceof TTFeedAd) {
            final TTFeedAd data = (TTFeedAd) ad;
            // The first image's URL, or the empty string when AdImageHelper finds none.
            TTImage first = AdImageHelper.firstTTImage(data.getImageList());
            String image = first != null ? first.getImageUrl() : "";
            return new SfAdData(advertiser, slotId, data.getTitle(), data.getDescription(), image, price) {
                @Override
                public void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                          List<View> creativeViews, List<View> downloadViews, AdBinding binding) {
                    // Bytedance gets the click, creative and download view lists; a plain click
                    // and a creative click each count once through notifyClick.
                    data.registerViewForInteraction(activity, container, clickViews, creativeViews, downloadViews,
                            new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    notifyClick();
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    notifyClick();
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    notifyShow();
                                }
                            }, null);
                }
            };
        } else if (ad instanceof KsNativeAd) {
            final KsNativeAd data = (KsNativeAd) ad;
            // Kuaishou's product name serves as the title.
            return new SfAdData(advertiser, slotId, data.getProductName(), data.getAdDescription(),
                    AdImageHelper.firstKsImageUrl(data.getImageList()), price) {
                @Override
                public void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                          List<View> creativeViews, List<View> downloadViews, AdBinding binding) {
                    // Click views are converted by AdElementHelper.toKsClickViews before
                    // registering; Kuaishou is given no creative or download list here.
                    data.registerViewForInteraction(activity, container, AdElementHelper.toKsClickViews(clickViews),
                            new KsNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, KsNativeAd ad) {
                                    notifyClick();
                                }

                                @Override
                                public void onAdShow(KsNativeAd ad) {
                                    notifyShow();
                                }

                                @Override
                                public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                                    return false;
                                }

                                @Override
                                public void onDownloadTipsDialogShow() {
                                }

                                @Override
                                public void onDownloadTipsDialogDismiss() {
                                }
                            });
                }
            };
        } else if (ad instanceof NativeResponse) {
            final NativeResponse data = (NativeResponse) ad;
            // Baidu registers with the container, click and creative views and no activity; its
            // union click, exposure failure and status events do nothing here.
            return new SfAdData(advertiser, slotId, data.getTitle(), data.getDesc(), data.getImageUrl(), price) {
                @Override
                public void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                          List<View> creativeViews, List<View> downloadViews, AdBinding binding) {
                    data.registerViewForInteraction(container, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            notifyClick();
                        }

                        @Override
                        public void onADExposed() {
                            notifyShow();
                        }

                        @Override
                        public void onADExposureFailed(int reason) {
                        }

                        @Override
                        public void onAdUnionClick() {
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                }
            };
        } else if (ad instanceof INativeAdvanceData) {
            final INativeAdvanceData data = (INativeAdvanceData) ad;
            // Oppo's image is the first file URL of its image files.
            return new SfAdData(advertiser, slotId, data.getTitle(), data.getDesc(),
                    AdImageHelper.firstFileUrl(data.getImgFiles()), price) {
                @Override
                public void registerViews(Activity activity, ViewGroup container, List<View> clickViews,
                                          List<View> creativeViews, List<View> downloadViews, AdBinding binding) {
                    // The listener is set before bindToView, so it is in place once the views are
                    // bound.
                    data.setInteractListener(new INativeAdvanceInteractListener() {
                        @Override
                        public void onClick() {
                            notifyClick();
                        }

                        @Override
                        public void onShow() {
                            notifyShow();
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                    data.bindToView(activity, container, clickViews);
                }
            };
        }
        // Reached for Huawei's NativeAd and for any other object, null included; handOn turns this
        // null into ERROR_UNSUPPORTED.
        return null;
    }
}
