/*
 * Loads a position's feed ad by trying its config items in turn, highest priority first, until a
 * network fills. The ad data is then wrapped in an SfExpressAd and bound into an inflated feed
 * template, which goes to the config's callback. A static list keeps each shown ad by tag,
 * position and cache tag. A newer ad for the same position and cache tag detaches the older one,
 * and destroyExpressAd detaches all ads of a tag.
 */
package com.drarorix.business.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorix.business.R;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.helper.NativeAdHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ad.sdk.core.AdData;
import ad.sdk.core.AdLoadCallback;
import ad.sdk.core.AdLoadListener;
import ad.sdk.core.RenderListener;
import ad.splash.render.AdEventListener;
import ad.splash.render.AdRequest;
import ad.splash.render.DensityUtils;
import ad.splash.render.SfExpressAd;
import ad.splash.render.SfLoadResultAdapter;

/**
 * Express (feed) ads: loads a position's ad from the networks its config items name, in turn, and
 * hands the app a view of the feed template with the ad bound through SfExpressAd. The ads shown
 * are kept by the config's tag (usually the activity) and cache tag until destroyed.
 */
public class ExpressAd {

    /**
     * Shared by all configs; only the synchronized keep and destroy methods touch it.
     */
    private static final List<Loaded> LOADED = new ArrayList<>();

    private static final class Loaded {
        final String tag;
        final String adName;
        final String cacheTag;
        final SfExpressAd ad;

        Loaded(String tag, String adName, String cacheTag, SfExpressAd ad) {
            this.tag = tag;
            this.adName = adName;
            this.cacheTag = cacheTag;
            this.ad = ad;
        }
    }

    /**
     * Reports notShowAd and loads nothing when today's clicks have reached the cap, when the
     * position has no items to try, or when there is no activity. There are no items when no
     * config is cached, when showAd is off, or when every item's network is switched off.
     * Otherwise the chain starts at index 0, and the first failure replaces the -1 and "no ad"
     * seed.
     */
    public static void loadAd(ExpressConfig config) {
        IExpressCallback callback = config.callback;
        if (AdClickHelper.exceedMaxClickCnt()) {
            callback.notShowAd();
            return;
        }
        List<AdConfigEntity.AdConfigItem> items = ConfigHelper.getShowItems(config.adName);
        if (items.isEmpty() || config.activity == null) {
            callback.notShowAd();
            return;
        }
        loadItem(config, items, 0, -1, "no ad");
    }

    /**
     * Each network failure is reported through onFail, then the next index is tried, carrying that
     * failure along so that running past the end reports the last one through onError. Example:
     * items A and B failing with codes 5 and 7 give onFail(5), onFail(7), then onError(7).
     */
    private static void loadItem(final ExpressConfig config, final List<AdConfigEntity.AdConfigItem> items,
                                 final int index, int lastCode, String lastMessage) {
        if (index >= items.size()) {
            config.callback.onError(lastCode, lastMessage, config.adName);
            return;
        }
        final AdConfigEntity.AdConfigItem item = items.get(index);
        final AdLoadListener listener = new SfLoadResultAdapter(new AdRequest(config.adName, item.advertiser, item.adId),
                new AdLoadCallback() {
                    @Override
                    public void onSuccess(AdData adData) {
                        show(config, item, adData);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        config.callback.onFail(errorCode, message, config.adName);
                        loadItem(config, items, index + 1, errorCode, message);
                    }
                });
        NativeAdHelper.loadAdData(config.activity, item.advertiser, item.adId, "feed ads", listener);
    }

    private static void show(final ExpressConfig config, final AdConfigEntity.AdConfigItem item, AdData adData) {
        final Activity activity = config.activity;
        // The activity may have finished during the load; the ad data is then destroyed and the
        // callback hears nothing.
        if (activity.isFinishing()) {
            adData.destroy();
            return;
        }
        final IExpressCallback callback = config.callback;
        // The container only supplies layout parameters; the template is not attached here, and
        // the caller adds the returned view.
        final RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.business_express_layout, config.container, false);
        AdEventListener events = new AdEventListener() {
            @Override
            public void onClickAdClose(String source) {
                callback.onClickAdClose(config.adName);
            }

            @Override
            public void onAdShow(String source, int type, String slotId) {
                callback.onAdShow(config.adName, type, advertise);
            }

            @Override
            public void onAdClick(String source, String slotId) {
                // Counted before the app hears of the click, so the click that reaches the cap
                // calls reachAdMaxClick before onAdClick.
                AdClickHelper.recordClick();
                callback.onAdClick(config.adName, slotId);
            }

            @Override
            public void reportEcpm(long ecpm) {
            }
        };
        final SfExpressAd ad = new SfExpressAd(config, item.adId, adData, events);
        // The dismiss action detaches the template from whatever parent holds it at that time, if
        // any, then calls onAdClose.
        ad.dismissAction = () -> {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            ad.onAdClose();
        };
        ad.setRootView(root);
        ad.setAdListener(new RenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(int errorCode, String message) {
                // A render failure is reported as onFail only; no further item is tried and
                // onError is not called.
                callback.onFail(errorCode, message, config.adName);
            }
        });
        ((TextView) root.findViewById(R.id.bus_express_title)).setText(ad.getTitle());
        ((TextView) root.findViewById(R.id.bus_express_desc)).setText(ad.getDescription());
        TextView action = root.findViewById(R.id.bus_express_action);
        ad.bindActionText(action);
        ad.bindDislikeView(root.findViewById(R.id.bus_express_mark));
        root.findViewById(R.id.bus_express_close).setOnClickListener(v -> ad.onCloseClicked());
        ViewGroup container = root.findViewById(R.id.bus_express_container);
        ImageView cover = root.findViewById(R.id.bus_express_cover);
        // Cover, title and action text are the views that take clicks, passed to renderAdViews
        // with the container, the video frame and its control frame.
        List<View> clickables = new ArrayList<>();
        clickables.add(cover);
        clickables.add(root.findViewById(R.id.bus_express_title));
        clickables.add(action);
        ad.renderAdViews(container, container, cover, (FrameLayout) root.findViewById(R.id.bus_express_video),
                (FrameLayout) root.findViewById(R.id.bus_express_video_control), clickables);
        // A positive viewWidth in dp becomes the template's width in pixels with wrapped height;
        // otherwise the template keeps its inflated layout.
        if (config.viewWidth > 0) {
            root.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(config.viewWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Kept before onAdLoaded, so a destroy call made from that callback already finds this ad.
        keep(config, ad);
        // A positive viewHeight in dp is sent in pixels; otherwise 0, which the callback reads as
        // wrap.
        callback.onAdLoaded(root, config.viewHeight > 0 ? DensityUtils.dpToPx(config.viewHeight) : 0);
    }

    /** The ad now shown for the config's position and cache tag replaces the one before it. */
    private static synchronized void keep(ExpressConfig config, SfExpressAd ad) {
        // Dropping the previous entry first leaves at most one ad per position and cache tag in
        // the list; TextUtils.equals also matches two null cache tags.
        destroyCacheAd(config.adName, config.cacheTag);
        // A missing tag is stored as empty, so destroyExpressAd with an empty tag lets go of ads
        // loaded without one.
        LOADED.add(new Loaded(TextUtils.isEmpty(config.tag) ? "" : config.tag, config.adName, config.cacheTag, ad));
    }

    /** Lets go of the ad shown for the position under the cache tag. */
    public static synchronized void destroyCacheAd(String adName, String cacheTag) {
        // Iterator removal drops matches while walking the list; each match is detached before it
        // leaves.
        Iterator<Loaded> it = LOADED.iterator();
        while (it.hasNext()) {
            Loaded loaded = it.next();
            if (TextUtils.equals(loaded.adName, adName) && TextUtils.equals(loaded.cacheTag, cacheTag)) {
                loaded.ad.onDetachedFromWindow();
                it.remove();
            }
        }
    }

    /** Lets go of every ad loaded under the tag. */
    public static synchronized void destroyExpressAd(String tag) {
        Iterator<Loaded> it = LOADED.iterator();
        while (it.hasNext()) {
            Loaded loaded = it.next();
            if (TextUtils.equals(loaded.tag, tag)) {
                loaded.ad.onDetachedFromWindow();
                it.remove();
            }
        }
    }
}
