/*
 * Adapts an SDK AdData to the ExpressAdInterface used by the express ad layer, reading text, image
 * and material type from it and reporting shows, clicks and closes to an AdEventListener.
 * setRootView must run before renderAdViews, which reads rootView's id without a null check.
 * setAdListener and renderAdViews each install the same show handling on the AdData, and both
 * route clicks through handleAdClick. renderAdViews branches on the "advertise" value in the ad's
 * extra map and on config.requestStyle to build the layout, then registers it with the AdData.
 * When the extra map enables CM_N_RENDER, the renderer found on the layout is replayed by
 * onPageSelect.
 */
package ad.splash.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.drarorix.business.BusinessSdk;
import com.drarorix.business.R;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.ClickExtra;
import com.drarorix.business.express.ExpressConfig;
import com.drarorix.business.novel.widget.AllSlidePageContainer;
import com.drarorix.business.widget.BdMediaLayout;
import com.drarorix.business.widget.GdtMediaLayout;

import ad.sdk.core.AdData;
import ad.sdk.core.AdSourceUtils;
import ad.sdk.core.AdShowListener;
import ad.sdk.core.DislikeListener;
import ad.sdk.core.ExpressAdInterface;
import ad.sdk.core.RenderListener;
import ad.sdk.core.RenderResultListener;
import ad.sdk.core.Renderable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SfExpressAd extends BaseExpressAd implements ExpressAdInterface {
    public AdData adData;
    public Activity activity;
    public String slotId;
    /**
     * Receives every show, click and close event; its clickExtra field is overwritten on each
     * click.
     */
    public AdEventListener listener;
    public ExpressConfig config;
    public ViewGroup rootView;
    /**
     * Taken from the ad layout's bus_mc_n_render tag at the end of renderAdViews; stays null if
     * that tag is missing or renderAdViews returned early.
     */
    public Renderable renderer;
    /**
     * Set from the extra map's CM_N_RENDER flag in renderAdViews; stays false if reading the
     * extras throws.
     */
    public boolean renderEnabled = false;
    /**
     * Not assigned in this class; the host must set it before renderAdViews for the slide
     * container to be added.
     */
    public boolean slidePageEnabled;

    public SfExpressAd(ExpressConfig config, String slotId, AdData adData, AdEventListener listener) {
        // activity is copied out of config once, so later changes to config.activity are not seen.
        this.activity = config.activity;
        this.slotId = slotId;
        this.adData = adData;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public String getDescription() {
        String desc = adData.getDescription();
        // Falls back to the title when the description is null or empty.
        return TextUtils.isEmpty(desc) ? adData.getTitle() : desc;
    }

    @Override
    public String getImageUrl() {
        String url = adData.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            // Falls back to the first entry of the image list when the single URL is null or
            // empty.
            url = AdSourceUtils.getFirstUrl(adData.getImageList());
        }
        return url;
    }

    @Override
    public String getActionText() {
        return adData.getActionText();
    }

    @Override
    public void onCloseClicked() {
        listener.onClickAdClose("mb_close");
    }

    @Override
    public boolean isDownloadType() {
        int adType = adData.getMaterialType();
        // Material types 5 and 6 count as download-type, and types 3 and 6 as video, so a type-6
        // ad is both.
        return adType == 5 || adType == 6;
    }

    @Override
    public boolean isWhiteListed() {
        // Defaults to false when the extra map lacks "gdt_white".
        return AdUtils.getBoolean(adData.getExtra(), "gdt_white", false);
    }

    @Override
    public boolean isVideoType() {
        int adType = adData.getMaterialType();
        return adType == 3 || adType == 6;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public boolean isExternalRender() {
        Map<String, Object> extra = adData.getExtra();
        if (extra == null) {
            return false;
        }
        String advertise = (String) extra.get("advertise");
        // render is true only when CM_N_RENDER is present with a non-null true; a non-Boolean
        // value throws ClassCastException here.
        boolean render = extra.containsKey(AdConstants.CM_N_RENDER) && (Boolean) extra.get(AdConstants.CM_N_RENDER) != null
                ? (boolean) extra.get(AdConstants.CM_N_RENDER)
                : false;
        // Example: extra {advertise: "tencent"} with no CM_N_RENDER key gives true; adding
        // CM_N_RENDER true makes it false; advertise "oppo" gives false either way.
        if (render) {
            return false;
        } else {
            return "bytedance".equals(advertise) || "tencent".equals(advertise) || "baidu".equals(advertise) || "kuaishou".equals(advertise);
        }
    }

    @Override
    public void onAdClose() {
        listener.onClickAdClose("sf");
    }

    @Override
    public void onDetachedFromWindow() {
        // Any exception from destroy is swallowed so detaching the view does not propagate it.
        try {
            adData.destroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPageSelect() {
        // Renders again only when renderAdViews found CM_N_RENDER enabled and the layout carried a
        // renderer.
        if (renderEnabled && renderer != null) {
            renderer.render();
        }
    }

    @Override
    public void setAdListener(final RenderListener renderListener) {
        // A dislike from the SDK is reported with the same "mb_close" tag as the close button.
        adData.setDislikeListener(new DislikeListener() {
            @Override
            public void onDislikeClick() {
                listener.onClickAdClose("mb_close");
            }
        });
        adData.setRenderResultListener(new RenderResultListener() {
            @Override
            public void onRenderSuccess(float width, float height) {
                // Pairs the reported size with the SDK-built express view so the listener receives
                // the view to attach.
                renderListener.onRenderSuccess(adData.getExpressView(), width, height);
            }

            @Override
            public void onRenderFail(int errorCode, String message) {
                renderListener.onRenderFail(errorCode, message);
            }
        });
        adData.setAdShowListener(new AdShowListener() {
            @Override
            public void onShow(AdData adData, EcpmInfo ecpmInfo) {
                // The price is rounded to the nearest integer, e.g. 12.5 becomes 13, and kept in
                // ecpm before any reporting.
                ecpm = Math.round(ecpmInfo.price);
                AdUtils.fillShowInfo(listener, adData, ecpmInfo);
                listener.onAdShow("sf", 1, slotId);
                // eCPM is reported only when the config asked for it.
                if (config.isGetEcpm) {
                    listener.reportEcpm(ecpm);
                }
            }

            @Override
            public void onClick(AdData data, EcpmInfo ecpmInfo) {
                handleAdClick(SfExpressAd.this);
            }
        });
        HashMap<String, Object> extras = new HashMap<>();
        // novel_mid is true only for requestStyle 2.
        extras.put("novel_mid", config.requestStyle == 2);
        adData.setExtraParams(extras);
    }

    /**
     * Shared by the show listeners of setAdListener and renderAdViews; for requestStyle 3 the ad
     * is dismissed once the click has been reported.
     */
    public static void handleAdClick(SfExpressAd ad) {
        // Set before onAdClick so the extra is already in place when the click is reported.
        ad.listener.clickExtra = (ClickExtra) AdUtils.getObject(ad.adData.getExtra(), "clickExtra");
        ad.listener.onAdClick("sf", ad.slotId);
        if (ad.config.requestStyle == 3) {
            ad.dismissAfterClick();
        }
    }

    /**
     * Builds a FrameLayout inside container, adds advertiser- and style-specific children, shows
     * either the video container (download-type ads) or the cover image, then registers the layout
     * with the AdData; clickables is appended to in place.
     */
    @Override
    public void renderAdViews(ViewGroup container, ViewGroup slot, @Nullable ImageView imageCover, @Nullable FrameLayout videoContainer,
                              @Nullable FrameLayout videoControl, List<View> clickables) {
        FrameLayout adLayout = new FrameLayout(activity);
        ViewUtils.addChild(container, adLayout);
        // The flags stay false if the extra map is null or reading it throws, which skips every
        // advertiser branch below.
        boolean bd = false;
        boolean tencent = false;
        boolean oppo = false;
        boolean baidu = false;
        try {
            Map<String, Object> extra = adData.getExtra();
            AdUtils.getBoolean(extra, "mcdj", false);
            String advertise = (String) extra.get("advertise");
            // bd is true for both baidu and kuaishou, baidu for baidu only.
            bd = "baidu".equals(advertise) || "kuaishou".equals(advertise);
            baidu = "baidu".equals(advertise);
            tencent = "tencent".equals(advertise);
            oppo = "oppo".equals(advertise);
            renderEnabled = AdUtils.getBoolean(extra, AdConstants.CM_N_RENDER, false);
        } catch (Exception ignored) {
        }
        // In requestStyle 2, tencent ads get an empty overlay and a 25dp bottom padding unless
        // isNovelUpDown, and any view tagged "clickContainer" becomes clickable.
        if (config.requestStyle == 2) {
            if (tencent) {
                FrameLayout overlay = new FrameLayout(activity);
                overlay.setVisibility(View.VISIBLE);
                adLayout.setPadding(0, 0, 0, config.isNovelUpDown ? 0 : AdUtils.dp2px(25.0F));
                ViewUtils.addChild(adLayout, overlay);
            }
            View clickContainer = container.findViewWithTag("clickContainer");
            if (clickContainer != null) {
                clickables.add(clickContainer);
            }
        }
        RelativeLayout shakeView;
        if (baidu) {
            // hidden holder for the shake prompt, sized by request style
            shakeView = new RelativeLayout(activity);
            shakeView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // The shake view and its size, 100 for requestStyle 2 and 80 otherwise, are left as
            // tags on adLayout for later readers.
            adLayout.setTag(R.id.bus_bd_shake_view, shakeView);
            adLayout.setTag(R.id.bus_bd_shake_size, config.requestStyle == 2 ? 100 : 80);
            adLayout.addView(shakeView, params);
        }
        // Same show and click handling as setAdListener, installed here as well.
        adData.setAdShowListener(new AdShowListener() {
            @Override
            public void onShow(AdData adData, EcpmInfo ecpmInfo) {
                ecpm = Math.round(ecpmInfo.price);
                AdUtils.fillShowInfo(listener, adData, ecpmInfo);
                listener.onAdShow("sf", 1, slotId);
                if (config.isGetEcpm) {
                    listener.reportEcpm(ecpm);
                }
            }

            @Override
            public void onClick(AdData data, EcpmInfo ecpmInfo) {
                handleAdClick(SfExpressAd.this);
            }
        });
        if (isDownloadType()) {
            // A download-type ad with no video container returns here, so its layout is never
            // registered and renderer stays unset.
            if (videoContainer == null) {
                return;
            }
            // For oppo in requestStyle 2 the video controls become visible and clickable, and
            // video ads get the media flag on the container.
            if (oppo && config.requestStyle == 2) {
                if (videoControl != null) {
                    videoControl.setVisibility(View.VISIBLE);
                    clickables.add(videoControl);
                }
                if (isVideoType()) {
                    AdUtils.setMediaFlag(videoContainer, true);
                }
            }
            videoContainer.setVisibility(View.VISIBLE);
            // The parent is made visible too, since a hidden parent would keep the container
            // hidden.
            ViewGroup parent = (ViewGroup) videoContainer.getParent();
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
            // Non-video oppo, baidu or kuaishou ads in requestStyle 2 have the container sized to
            // the reported video width and height.
            if ((oppo || bd) && !isVideoType() && config.requestStyle == 2) {
                ViewUtils.resizeToVideo(videoContainer, adData.getVideoWidth(), adData.getVideoHeight());
            }
        } else if (imageCover != null) {
            imageCover.setVisibility(View.VISIBLE);
            String imageUrl = adData.getImageUrl();
            try {
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(imageCover.getContext()).load(imageUrl).into(imageCover);
                } else {
                    String backupUrl = AdSourceUtils.getFirstUrl(adData.getImageList());
                    if (!TextUtils.isEmpty(backupUrl)) {
                        Glide.with(imageCover.getContext()).load(backupUrl).into(imageCover);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (rootView != null) {
            // Lets code holding the root view get back to this ad through its tag.
            rootView.setTag(this);
        }
        if (config.requestStyle == 2 && !config.isNovelUpDown && slidePageEnabled && DeviceUtils.isSlideSupported()) {
            View slideContainer = new AllSlidePageContainer(BusinessSdk.context);
            // Index 0 puts the slide container beneath the other children of adLayout.
            adLayout.addView(slideContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            clickables.add(slideContainer);
        }
        AdBinding.AdBindingParams params = new AdBinding.AdBindingParams();
        // Needs a non-null rootView, so setRootView must have run first.
        params.containerId = rootView.getId();
        if (videoContainer != null) {
            // Baidu or tencent download-type ads in requestStyle 2 get an SDK-specific media
            // layout inside the video container, whose fixed id bus_zxr_media_id becomes the media
            // view id; all other cases use the video container's own id.
            if ((baidu || tencent) && isDownloadType() && config.requestStyle == 2) {
                if (tencent) {
                    GdtMediaLayout mediaLayout = new GdtMediaLayout(activity);
                    mediaLayout.isVerAd(isVideoType());
                    videoContainer.addView(mediaLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mediaLayout.setId(R.id.bus_zxr_media_id);
                    params.mediaViewId = mediaLayout.getId();
                } else {
                    FrameLayout mediaLayout = new BdMediaLayout(activity);
                    videoContainer.addView(mediaLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mediaLayout.setId(R.id.bus_zxr_media_id);
                    params.mediaViewId = mediaLayout.getId();
                }
            } else {
                params.mediaViewId = videoContainer.getId();
            }
        }
        // The slot view reaches the SDK through the binding extras under "adContent".
        params.extras.put("adContent", slot);
        adData.registerViews(activity, adLayout, clickables, new ArrayList(), new ArrayList(), new AdBinding(params));
        if (renderEnabled) {
            // Read after registerViews; a missing tag leaves renderer null, which onPageSelect
            // tolerates.
            renderer = (Renderable) adLayout.getTag(R.id.bus_mc_n_render);
        }
    }

    @Override
    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public void bindActionText(TextView textView) {
        // Interaction type 1 gets the download label; every other type gets the details label.
        if (adData.getInteractionType() == 1) {
            textView.setText("立即下载");
        } else {
            textView.setText("查看详情");
        }
    }

    @Override
    public void bindDislikeView(ViewGroup dislikeView) {
        ViewUtils.bindAdMark(null, dislikeView, adData, ViewUtils.defaultMarkStyle());
    }
}
