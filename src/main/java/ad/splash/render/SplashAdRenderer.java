/*
 * Renders native splash ads from six ad SDKs into a container supplied by the caller, with one
 * static method per SDK response type, plus a helper that delays work until the container's window
 * has focus. Each render method reads an optional SplashStateListener and a countdown override
 * from the container's view tags. It then picks a vertical or horizontal layout from the
 * creative's shape, inflates it with BusinessSdk.context, replaces the container's children with
 * it, fills in text, icon and media, and registers click views with the SDK. Ad clicks cancel the
 * skip countdown before they report to IBusSplashCallback. Countdown finish and skip-region clicks
 * report first to the tag listener, when there is one, and then to the callback. Starting the
 * countdown is one of the last setup steps, after its finish and skip handlers are attached.
 */
package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.common.AdImageHelper;
import ad.common.FocusCallback;
import ad.common.SplashStateListener;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.drarorix.business.BusinessSdk;
import com.drarorix.business.R;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.helper.CsjHelper;
import com.drarorix.business.interfaces.IBusSplashCallback;
import com.drarorix.business.splash.twice.TwiceSplashAd;
import com.drarorix.business.widget.CountdownTextView;
import com.drarorix.business.widget.HwAppDownload;
import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开屏自渲染广告渲染器
 */
public class SplashAdRenderer {

    public static List<HotSplashAd> hotSplashAds = new ArrayList<>();

    /**
     * 渲染华为开屏广告
     *
     * @return 返回跳过控件
     */
    public static CountdownTextView renderHuaweiSplash(Context context, ViewGroup container,
                                                       NativeAd nativeAd, String quitBusiness, String adListener, @NonNull IBusSplashCallback callback) {
        // The container carries optional settings for each show as view tags: a
        // SplashStateListener under bus_splash_callback and an Integer under bus_splash_countdown.
        // A tag of any other type is ignored. For example, an Integer tag of 3000 gives a
        // countdown of 3000, while a missing tag or a String tag leaves the default of 5000.
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
            // onAdRender is reported before any view work starts, so the listener hears of the
            // render even if inflation or binding fails later.
            listener.onAdRender();
        }
        // Orientation picks the layout. A video whose aspect ratio is below 1, such as 0.5625,
        // counts as vertical. Without a video, the first image counts as vertical when its height
        // exceeds its width, as with 720x1280. With no video and no image, the layout stays
        // horizontal.
        boolean isVerImg = false;
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator != null && videoOperator.hasVideo()) {
            isVerImg = videoOperator.getAspectRatio() < 1;
        } else {
            Image image = AdImageHelper.firstImage(nativeAd.getImages());
            if (image != null) {
                isVerImg = image.getHeight() > image.getWidth();
            }
        }
        // The container is cleared before either branch inflates, so any earlier splash view is
        // removed whichever layout is chosen.
        container.removeAllViews();
        View huaweiRoot;
        ImageView huaweiImageView;
        ImageView mIvAdIcon;
        NativeView nativeView;
        FrameLayout adVideo;
        TextView mAdLogo;
        CountdownTextView skipView;
        // The vertical branch looks up only the media, source, skip and background views. The
        // icon, title and description are filled in only on the horizontal layout.
        if (isVerImg) {
            // The layout is inflated with a null parent, so its root layout params are not
            // resolved against the container. addView then gives it the container's default
            // params.
            huaweiRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_hw_xxl_open_layout_ver, null);
            container.addView(huaweiRoot);
            huaweiImageView = huaweiRoot.findViewById(R.id.iv_ad_image);
            mAdLogo = huaweiRoot.findViewById(R.id.tv_ad_logo);
            nativeView = huaweiRoot.findViewById(R.id.hw_nativeview);
            adVideo = huaweiRoot.findViewById(R.id.ad_video);
            skipView = huaweiRoot.findViewById(R.id.tv_skip);
            AdBackgroundHelper.apply(huaweiRoot.findViewById(R.id.view_ad_bg));
        } else {
            huaweiRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_hw_xxl_open_layout, null);
            container.addView(huaweiRoot);
            huaweiImageView = huaweiRoot.findViewById(R.id.iv_ad_image);
            mAdLogo = huaweiRoot.findViewById(R.id.tv_ad_logo);
            AdBackgroundHelper.apply(huaweiRoot.findViewById(R.id.view_ad_bg));
            nativeView = huaweiRoot.findViewById(R.id.hw_nativeview);
            adVideo = huaweiRoot.findViewById(R.id.ad_video);

            mIvAdIcon = huaweiRoot.findViewById(R.id.iv_ad_icon);
            TextView tvAdTitle = huaweiRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = huaweiRoot.findViewById(R.id.top_space);
            // The icon URL falls back to an empty string when the icon or its Uri is null.
            // dealIconLayout receives it in either case and arranges the icon area against the
            // title and the top space.
            String iconUrl = nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null ? nativeAd.getIcon().getUri().toString() : "";
            TwiceSplashAd.dealIconLayout(huaweiRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, iconUrl);
            tvAdTitle.setText(nativeAd.getTitle());
            skipView = huaweiRoot.findViewById(R.id.tv_skip);

            // The description falls back to the title. When both are empty, the text view keeps
            // whatever text the layout gave it.
            TextView tvAdDesc = huaweiRoot.findViewById(R.id.tv_ad_desc);
            if (!TextUtils.isEmpty(nativeAd.getDescription())) {
                tvAdDesc.setText(nativeAd.getDescription());
            } else if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                tvAdDesc.setText(nativeAd.getTitle());
            }
            // When there is no icon, the icon view is hidden but is still passed to setIconView
            // below.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
                Glide.with(container.getContext()).load(nativeAd.getIcon().getUri()).into(mIvAdIcon);
            } else {
                mIvAdIcon.setVisibility(View.GONE);
            }
            nativeView.setIconView(mIvAdIcon);
            TwiceSplashAd.changeMediaSize(huaweiRoot.findViewById(R.id.vg_ad_media));
        }
        // 广告来源。
        nativeView.setAdSourceView(mAdLogo);
        // The source text is set only when the source is non-null, and the same null test hides
        // the source view. A null source therefore shows nothing rather than leftover layout text.
        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.GONE);
        // 视频或图片仅展示一个。
        if (videoOperator != null && videoOperator.hasVideo()) {
            adVideo.setVisibility(View.VISIBLE);
            adVideo.setBackgroundColor(Color.BLACK);
            // A new MediaView is created on every render and set as the NativeView's media view
            // before the content is assigned. The getMediaView call below returns this same
            // instance.
            MediaView mediaView = new MediaView(container.getContext());
            adVideo.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nativeView.setMediaView(mediaView);
            // 媒体内容填充主体内容容器。
            nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        } else {
            // Without a video and without an image Uri, no media view is made visible and no image
            // view is registered with the NativeView.
            Uri uri = AdImageHelper.firstImageUri(nativeAd.getImages());
            if (uri != null) {
                huaweiImageView.setVisibility(View.VISIBLE);
                Glide.with(container.getContext()).load(uri).into(huaweiImageView);
                nativeView.setImageView(huaweiImageView);
            }
        }

        huaweiRoot.addOnAttachStateChangeListener(new HwAdAttachStateListener(nativeAd));
        // When the platform switch for this SDK is off, BusUtils disables the click-mask view.
        // Every render method repeats this pattern with its own key.
        if (!PlatformConfig.isEnabled("huawei")) {
            BusUtils.disableClickMask(huaweiRoot.findViewById(R.id.ad_click_mc));
        }
        // The six-element style follows the orientation chosen above, so the vertical and
        // horizontal layouts each get their own style.
        AdElementHelper.bindSixElements(context, huaweiRoot.findViewById(R.id.vg_six_element), nativeAd, AdElementHelper.sixElementStyle(isVerImg));
        // 设定广告内View与媒体内容View，比如和广告素材绑定。
        nativeView.setNativeAd(nativeAd);
        // setNativeAd runs before register, so the download view is registered against an ad that
        // is already bound. If register returns false, the download view is hidden and gets no
        // click callback.
        HwAppDownload mHwAppDownload = huaweiRoot.findViewById(R.id.hw_download);
        if (nativeView.register(mHwAppDownload)) {
            // A click on the download view goes through HwDownloadClickCallback, which receives
            // the skip view and the callback.
            mHwAppDownload.setClickCallback(new HwDownloadClickCallback(skipView, callback));
        } else {
            mHwAppDownload.setVisibility(View.GONE);
        }
        // The finish and skip handlers get the listener taken from the tag, which may be null.
        skipView.setOnCountdownFinishListener(new HwCountdownFinishListener(listener, callback));
        final View skipRegionView = huaweiRoot.findViewById(R.id.view_r_skip);
        // The skip region is optional in the layout. When it is absent, no click handler is
        // attached and startCountdown receives null in its place.
        if (skipRegionView != null) {
            skipRegionView.setOnClickListener(new HwSkipClickListener(listener, callback));
        }
        // The countdown starts only after the download, finish and skip handlers are wired. It
        // takes the countdown from the tag or the default of 5000, along with both strings passed
        // in.
        skipView.startCountdown(countdown, skipRegionView, quitBusiness, adListener);
        // The running CountdownTextView is returned so the caller keeps a reference to it.
        return skipView;
    }

    /**
     * 渲染快手开屏广告
     */
    public static void renderKuaishouSplash(Activity context, ViewGroup container, KsNativeAd nativeAd, boolean isPreload, String quitBusiness, String adListener, IBusSplashCallback callback) {
        // The tag reading works as in the other render methods. Here the listener is only kept for
        // the finish and skip handlers.
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
        }
        // For a preloaded ad, the ad's own eCPM is passed back to it as the bid eCPM before
        // anything is rendered.
        if (isPreload) {
            nativeAd.setBidEcpm(nativeAd.getECPM());
        }
        // With interaction type 1 the title is the app name; any other type uses the product name.
        // Type 1 also sends clicks through handleDownloadClick below.
        String adTitle = nativeAd.getInteractionType() == 1 ? nativeAd.getAppName() : nativeAd.getProductName();
        int materialType = nativeAd.getMaterialType();
        boolean isVerImg = false;
        // 素材类型：1 视频，2 图片
        if (materialType == 1) {
            // For video material, orientation comes from the video's height against its width, so
            // 1080x1920 counts as vertical. For image material, it comes from the first image in
            // the list. Any other material type stays horizontal.
            isVerImg = nativeAd.getVideoHeight() > nativeAd.getVideoWidth();
        } else if (nativeAd.getMaterialType() == 2) {
            List<KsImage> images = nativeAd.getImageList();
            // A null or empty image list, or a null first entry, leaves the horizontal default in
            // place.
            if (images != null && images.size() > 0) {
                KsImage image = images.get(0);
                if (image != null) {
                    isVerImg = image.getHeight() > image.getWidth();
                }
            }
        }
        View kuaishouRoot;
        CountdownTextView skipView;
        ImageView ksImageView;
        FrameLayout adVideo;
        List<View> clickViews;
        if (isVerImg) {
            kuaishouRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_ks_xxl_open_layout_ver, null);
            container.removeAllViews();
            container.addView(kuaishouRoot);
            ksImageView = kuaishouRoot.findViewById(R.id.iv_ad_image);
            adVideo = kuaishouRoot.findViewById(R.id.ad_video);
            skipView = kuaishouRoot.findViewById(R.id.tv_skip);
            AdBackgroundHelper.apply(kuaishouRoot.findViewById(R.id.view_ad_bg));
            // The click list collects the video cover when the material is video, and then, after
            // the branch, the shared click-content view. toKsClickViews converts it for the SDK.
            clickViews = new ArrayList<>();
            // Material type 2 loads the first image URL as a bitmap. Type 1 shows the black video
            // frame and hands it, with the click list holding the cover, to bindKsVideo. Any other
            // type shows no media.
            if (nativeAd.getMaterialType() == 2) {
                ksImageView.setVisibility(View.VISIBLE);
                Glide.with(ksImageView).asBitmap().load(AdImageHelper.firstKsImageUrl(nativeAd.getImageList())).into(ksImageView);
            } else if (nativeAd.getMaterialType() == 1) {
                adVideo.setVisibility(View.VISIBLE);
                adVideo.setBackgroundColor(Color.BLACK);
                View coverView = kuaishouRoot.findViewById(R.id.empty_cover);
                clickViews.add(coverView);
                AdElementHelper.bindKsVideo(nativeAd, adVideo, clickViews);
            }
        } else {
            kuaishouRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_ks_xxl_open_layout, null);
            container.removeAllViews();
            container.addView(kuaishouRoot);
            clickViews = new ArrayList<>();
            String adDescription = nativeAd.getAdDescription();
            String adAppUrl = AdImageHelper.firstKsImageUrl(nativeAd.getImageList());
            String appIconUrl = nativeAd.getAppIconUrl();
            // Here ksImageView first holds the icon view and receives the icon load. It is
            // reassigned to the main image view further down.
            ksImageView = kuaishouRoot.findViewById(R.id.iv_ad_icon);
            TextView tvAdTitle = kuaishouRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = kuaishouRoot.findViewById(R.id.top_space);
            TwiceSplashAd.dealIconLayout(kuaishouRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, appIconUrl);
            skipView = kuaishouRoot.findViewById(R.id.tv_skip);
            TextView tvAdDesc = kuaishouRoot.findViewById(R.id.tv_ad_desc);
            // The description is set exactly as the ad returns it, without the title fallback used
            // in the other horizontal layouts.
            tvAdDesc.setText(adDescription);
            tvAdTitle.setText(adTitle);
            if (!TextUtils.isEmpty(appIconUrl)) {
                Glide.with(ksImageView).load(appIconUrl).into(ksImageView);
            }
            AdBackgroundHelper.apply(kuaishouRoot.findViewById(R.id.view_ad_bg));
            TwiceSplashAd.changeMediaSize(kuaishouRoot.findViewById(R.id.vg_ad_media));

            // From this point ksImageView refers to the main image view, not the icon.
            ksImageView = kuaishouRoot.findViewById(R.id.iv_ad_image);
            Glide.with(ksImageView).asBitmap().load(adAppUrl).into(ksImageView);
            adVideo = kuaishouRoot.findViewById(R.id.ad_video);
            if (nativeAd.getMaterialType() == 2) {
                ksImageView.setVisibility(View.VISIBLE);
                Glide.with(ksImageView).asBitmap().load(AdImageHelper.firstKsImageUrl(nativeAd.getImageList())).into(ksImageView);
            } else if (nativeAd.getMaterialType() == 1) {
                adVideo.setVisibility(View.VISIBLE);
                adVideo.setBackgroundColor(Color.BLACK);
                // Unlike the vertical branch, this branch makes the cover visible before adding it
                // as a click view.
                ViewGroup coverView = kuaishouRoot.findViewById(R.id.empty_cover);
                coverView.setVisibility(View.VISIBLE);
                clickViews.add(coverView);
                AdElementHelper.bindKsVideo(nativeAd, adVideo, clickViews);
            }
        }
        ImageView mAdLogo = kuaishouRoot.findViewById(R.id.iv_ks_logo);
        TextView mAdLogoText = kuaishouRoot.findViewById(R.id.tv_ad_logo);
        // The logo drawable is white on the vertical layout and grey on the horizontal one. It is
        // decoded at 100x30 and delivered through a LogoImageTarget.
        Glide.with(mAdLogo).asBitmap().load(isVerImg ? R.drawable.bus_ks_logo_white : R.drawable.bus_ks_logo_grey).override(100, 30).into(new LogoImageTarget(mAdLogo, 12));

        // This view is added last, so when a cover view is present it comes before the
        // click-content view in the list.
        clickViews.add(kuaishouRoot.findViewById(R.id.ad_click_content));
        if (!PlatformConfig.isEnabled("kuaishou")) {
            BusUtils.disableClickMask(kuaishouRoot.findViewById(R.id.ad_click_mc));
        }
        // Any exception from registration through the start of the countdown is caught and
        // reported as onSkipClick. The caller then sees a skip, and the countdown is not started.
        try {
            nativeAd.registerViewForInteraction(context, (ViewGroup) kuaishouRoot, AdElementHelper.toKsClickViews(clickViews), new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    // The countdown is cancelled before the click is reported, so the splash
                    // cannot time out while the click is being handled.
                    skipView.cancelCountdown();
                    // Interaction type 1 goes through handleDownloadClick with the container and
                    // the full callback. Any other type reports onAdClick directly.
                    if (ksNativeAd.getInteractionType() != 1) {
                        callback.onAdClick();
                    } else {
                        BusUtils.handleDownloadClick(container, true, callback);
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    // Show events from the SDK go straight to the callback; the tag listener is
                    // not told.
                    callback.onAdShow();
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Every download dialog request returns false, and no dialog handling is done
                    // in this class.
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });

            AdElementHelper.bindSixElements(context, kuaishouRoot.findViewById(R.id.vg_six_element), nativeAd, AdElementHelper.sixElementStyle(isVerImg));
            // listener is assigned after it is declared, so it is not effectively final. A final
            // copy is made for the anonymous handlers to capture.
            SplashStateListener finalListener = listener;
            skipView.setOnCountdownFinishListener(new CountdownTextView.OnCountdownFinishListener() {
                @Override
                public void onCountdownFinish() {
                    if (finalListener != null) {
                        // A timeout is reported to the tag listener first, when there is one, and
                        // then to the callback.
                        finalListener.onAdTimeOver();
                    }
                    callback.onCountDownOver();
                }
            });
            final View skipRegionView = kuaishouRoot.findViewById(R.id.view_r_skip);
            if (skipRegionView != null) {
                skipRegionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalListener != null) {
                            finalListener.onAdSkip();
                        }
                        callback.onSkipClick();
                    }
                });
            }
            // The countdown is reached only when every step above succeeded. After an exception it
            // never starts.
            skipView.startCountdown(countdown, skipRegionView, quitBusiness, adListener);
        }catch (Exception e){
            callback.onSkipClick();
        }
    }

    /**
     * 渲染头条开屏广告
     */
    public static void renderToutiaoSplash(Activity context, TTFeedAd nativeAd, ViewGroup container, boolean isPreload, String quitBusiness, IBusSplashCallback callback) {
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
            // onAdRender is sent before the layout is chosen, as in most of the other render
            // methods.
            listener.onAdRender();
        }
        // Image modes 16, 15 and 166 take the vertical layout; any other mode takes the horizontal
        // one.
        boolean isVerImg = nativeAd.getImageMode() == 16
                || nativeAd.getImageMode() == 15
                || nativeAd.getImageMode() == 166;
        View toutiaoRoot;
        CountdownTextView skipView;
        ImageView ttImageView;
        TextView tvWaveTip;
        FrameLayout ttVideo;
        if (isVerImg) {
            toutiaoRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_common_xxl_open_layout_ver, null);
            container.removeAllViews();
            container.addView(toutiaoRoot);
            ttImageView = toutiaoRoot.findViewById(R.id.iv_ad_image);
            ttVideo = toutiaoRoot.findViewById(R.id.ad_video);
            skipView = toutiaoRoot.findViewById(R.id.tv_skip);
            tvWaveTip = toutiaoRoot.findViewById(R.id.tv_wave_tip);
            AdBackgroundHelper.apply(toutiaoRoot.findViewById(R.id.view_ad_bg));
        } else {
            toutiaoRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_common_xxl_open_layout, null);
            container.removeAllViews();
            container.addView(toutiaoRoot);
            String adTitle = nativeAd.getTitle();
            String adDescription = nativeAd.getDescription();

            ImageView ttIcon = toutiaoRoot.findViewById(R.id.iv_ad_icon);
            ttImageView = toutiaoRoot.findViewById(R.id.iv_ad_image);
            ttVideo = toutiaoRoot.findViewById(R.id.ad_video);
            TextView tvAdTitle = toutiaoRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = toutiaoRoot.findViewById(R.id.top_space);
            // A null icon gives an empty URL, which also skips the Glide icon load below.
            String iconUrl = nativeAd.getIcon() != null ? nativeAd.getIcon().getImageUrl() : "";
            TwiceSplashAd.dealIconLayout(toutiaoRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, iconUrl);
            skipView = toutiaoRoot.findViewById(R.id.tv_skip);
            TextView tvAdDesc = toutiaoRoot.findViewById(R.id.tv_ad_desc);
            // The description falls back to the title when it is empty, and the title is set in
            // both cases.
            if (!TextUtils.isEmpty(adDescription)) {
                tvAdDesc.setText(adDescription);
            } else {
                tvAdDesc.setText(adTitle);
            }
            tvAdTitle.setText(adTitle);
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(ttIcon).load(iconUrl).into(ttIcon);
            }
            TwiceSplashAd.changeMediaSize(toutiaoRoot.findViewById(R.id.vg_ad_media));
            AdBackgroundHelper.apply(toutiaoRoot.findViewById(R.id.view_ad_bg));
            tvWaveTip = toutiaoRoot.findViewById(R.id.tv_wave_tip);
        }
        // For a preloaded ad, the wave tip text is replaced. The null check allows layouts that
        // have no such view.
        if (isPreload && tvWaveTip != null) {
            tvWaveTip.setText("上滑或摇一摇查看详情");
        }

        ViewGroup vgSixElement = toutiaoRoot.findViewById(R.id.vg_six_element);
        // Six elements are bound with BusinessSdk.context, not with the Activity passed in.
        AdElementHelper.bindSixElements(BusinessSdk.context, vgSixElement, nativeAd, AdElementHelper.sixElementStyle(isVerImg));

        // Video display uses a different set of modes: 5, 15 and 166. Tracing both sets, 15 and
        // 166 are vertical video, 16 is a vertical image, 5 is horizontal video, and any other
        // mode is a horizontal image.
        boolean isTTVideo =
                nativeAd.getImageMode() == 5
                        || nativeAd.getImageMode() == 15
                        || nativeAd.getImageMode() == 166;
        if (isTTVideo) {
            ttVideo.setVisibility(View.VISIBLE);
        } else {
            // The image view is shown even when the list has no first image; only the Glide load
            // is skipped.
            ttImageView.setVisibility(View.VISIBLE);
            TTImage image = AdImageHelper.firstTTImage(nativeAd.getImageList());
            if (image != null) {
                Glide.with(ttImageView).load(image.getImageUrl()).into(ttImageView);
            }
        }

        final List<View> clickViews = new ArrayList<>();
        clickViews.add(toutiaoRoot.findViewById(R.id.ad_click_content));
        if (!PlatformConfig.isEnabled("bytedance")) {
            BusUtils.disableClickMask(toutiaoRoot.findViewById(R.id.ad_click_mc));
        }

        // The binder names the same layout resource that was inflated above, plus the logo
        // container id. Only in the video case does it name the video frame as the media view.
        MediationViewBinder viewBinder;
        if (isTTVideo) {
            viewBinder = new MediationViewBinder.Builder(isVerImg ? R.layout.business_common_xxl_open_layout_ver : R.layout.business_common_xxl_open_layout)
                    .logoLayoutId(R.id.ad_logo_layout)
                    .mediaViewIdId(ttVideo.getId())
                    .build();
        } else {
            viewBinder = new MediationViewBinder.Builder(isVerImg ? R.layout.business_common_xxl_open_layout_ver : R.layout.business_common_xxl_open_layout)
                    .logoLayoutId(R.id.ad_logo_layout)
                    .build();
        }
        // The one-element click list is passed three times. The second and third are new ArrayList
        // copies, so each argument is a separate list object.
        nativeAd.registerViewForInteraction(context, (ViewGroup) toutiaoRoot, clickViews, new ArrayList<>(clickViews), new ArrayList<>(clickViews), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Plain clicks and creative clicks both cancel the countdown and report onAdClick.
                // This method has no download routing.
                skipView.cancelCountdown();
                callback.onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                skipView.cancelCountdown();
                callback.onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // As in the other render methods, only the callback hears of the show, not the tag
                // listener.
                callback.onAdShow();
            }
        }, viewBinder);

        SplashStateListener finalListener = listener;
        skipView.setOnCountdownFinishListener(new CountdownTextView.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinish() {
                if (finalListener != null) {
                    finalListener.onAdTimeOver();
                }
                callback.onCountDownOver();
            }
        });
        final View skipRegionView = toutiaoRoot.findViewById(R.id.view_r_skip);
        if (skipRegionView != null) {
            skipRegionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalListener != null) {
                        finalListener.onAdSkip();
                    }
                    callback.onSkipClick();
                }
            });
        }
        // Unlike the other render methods, this one passes null as the ad listener string to the
        // countdown.
        skipView.startCountdown(countdown, skipRegionView, quitBusiness, null);
        // Mode 166 also calls CsjHelper.afterSplashRender, after the countdown has started.
        if(nativeAd.getImageMode() == 166){
            CsjHelper.afterSplashRender();
        }
    }


    /**
     * 渲染百度开屏广告
     */
    public static void renderBaiduSplash(Context context, ViewGroup container, NativeResponse nativeAd, String quitBusiness, String adListener, IBusSplashCallback callback) {
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
            listener.onAdRender();
        }
        // 获取展示类型
        boolean isVerImg = nativeAd.getMainPicHeight() > nativeAd.getMainPicWidth();
        View baiduRoot;
        ImageView baiduImageView;
        CountdownTextView skipView;
        FrameLayout baiduVideo;
        if (isVerImg) {
            baiduRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_bd_xxl_open_layout_ver, null);
            container.removeAllViews();
            container.addView(baiduRoot);
            baiduImageView = baiduRoot.findViewById(R.id.iv_ad_image);
            baiduVideo = baiduRoot.findViewById(R.id.ad_video);
            skipView = baiduRoot.findViewById(R.id.tv_skip);
            AdBackgroundHelper.apply(baiduRoot.findViewById(R.id.view_ad_bg));
        } else {
            baiduRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_bd_xxl_open_layout, null);
            container.removeAllViews();
            container.addView(baiduRoot);
            String adTitle = nativeAd.getTitle();
            String adDescription = nativeAd.getDesc();

            ImageView baiduIcon = baiduRoot.findViewById(R.id.iv_ad_icon);
            baiduImageView = baiduRoot.findViewById(R.id.iv_ad_image);
            baiduVideo = baiduRoot.findViewById(R.id.ad_video);
            TextView tvAdTitle = baiduRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = baiduRoot.findViewById(R.id.top_space);
            String iconUrl = nativeAd.getIconUrl();
            TwiceSplashAd.dealIconLayout(baiduRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, iconUrl);
            skipView = baiduRoot.findViewById(R.id.tv_skip);
            TextView tvAdDesc = baiduRoot.findViewById(R.id.tv_ad_desc);
            // The description falls back to the title when it is empty.
            if (!TextUtils.isEmpty(adDescription)) {
                tvAdDesc.setText(adDescription);
            } else {
                tvAdDesc.setText(adTitle);
            }
            tvAdTitle.setText(adTitle);
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(baiduIcon).load(iconUrl).into(baiduIcon);
            }
            // The media group is sized to the screen width minus 40dp. Its height comes from the
            // picture's width-to-height ratio, or 1.7777778 when either size is zero or less. For
            // example, if dp2px(40) is 120 on a 1080px screen, the width is 960; a 1000x500
            // picture gives a ratio of 2 and a height of 480.
            ViewGroup mediaGroup = baiduRoot.findViewById(R.id.vg_ad_media);
            int mainPicWidth = nativeAd.getMainPicWidth();
            int mainPicHeight = nativeAd.getMainPicHeight();
            if (mediaGroup != null) {
                float ratio;
                if (mainPicWidth > 0 && mainPicHeight > 0) {
                    ratio = mainPicWidth * 1.0f / mainPicHeight;
                } else {
                    ratio = 1.7777778F;
                }
                ViewGroup.LayoutParams layoutParams = mediaGroup.getLayoutParams();
                layoutParams.width = BusUtils.getScreenWidth() - BusUtils.dp2px(40.0F);
                layoutParams.height = (int) (layoutParams.width / ratio);
                mediaGroup.setLayoutParams(layoutParams);
            }
            AdBackgroundHelper.apply(baiduRoot.findViewById(R.id.view_ad_bg));
        }
        // Only the click-content view is registered as clickable; media and text views are not
        // added.
        final List<View> clickViews = new ArrayList<>();
        clickViews.add(baiduRoot.findViewById(R.id.ad_click_content));
        if (!PlatformConfig.isEnabled("baidu")) {
            BusUtils.disableClickMask(baiduRoot.findViewById(R.id.ad_click_mc));
        }
        AdElementHelper.bindSixElements(context, baiduRoot.findViewById(R.id.vg_six_element), nativeAd, AdElementHelper.sixElementStyle(isVerImg));
        // BdClickViewHelper splits the click list into a pair. Its first and second halves go to
        // the two view-list parameters of registerViewForInteraction.
        Pair<List<View> ,List<View>> clickViewsPair = BdClickViewHelper.splitClickViews(clickViews);
        nativeAd.registerViewForInteraction(baiduRoot, clickViewsPair.first, clickViewsPair.second, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                skipView.cancelCountdown();
                // Action type 2 goes through handleDownloadClick with a wrapper callback that
                // forwards only onAdClick, so any show, countdown-over or skip events raised there
                // are dropped. Any other action type reports onAdClick directly.
                if (nativeAd.getAdActionType() != 2) {
                    callback.onAdClick();
                } else {
                    BusUtils.handleDownloadClick(container, true, new IBusSplashCallback() {
                        @Override
                        public void onAdClick() {
                            callback.onAdClick();
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onCountDownOver() {

                        }

                        @Override
                        public void onSkipClick() {

                        }
                    });
                }
            }

            @Override
            public void onADExposed() {
                // Exposure is the only SDK event here that reports onAdShow. Exposure failures and
                // the other status events do nothing.
                callback.onAdShow();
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
        // Two logo drawables are decoded at fixed sizes, 52x28 and 30x28, and each goes into its
        // own LogoImageTarget.
        ImageView mAdLogo = baiduRoot.findViewById(R.id.iv_ad_logo);
        ImageView mLogo = baiduRoot.findViewById(R.id.iv_bd_logo);
        Glide.with(mAdLogo).asBitmap().load(R.drawable.bus_bd_ad_logo2).override(52, 28).into(new LogoImageTarget(mAdLogo));
        Glide.with(mLogo).asBitmap().load(R.drawable.bus_bd_ad_logo_black).override(30, 28).into(new LogoImageTarget(mLogo));
        // Video material gets a new XNativeView that is bound to the response, muted, set without
        // a download frame, added to fill the video frame and then rendered. Everything else loads
        // getImageUrl into the image view.
        if(nativeAd.getMaterialType() == NativeResponse.MaterialType.VIDEO){
            baiduVideo.setVisibility(View.VISIBLE);
            XNativeView xNativeView = new XNativeView(BusinessSdk.context);
            xNativeView.setNativeItem(nativeAd);
            xNativeView.setUseDownloadFrame(false);
            xNativeView.setVideoMute(true);
            baiduVideo.addView(xNativeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            xNativeView.render();
        }else{
            baiduImageView.setVisibility(View.VISIBLE);
            Glide.with(baiduImageView).load(nativeAd.getImageUrl()).into(baiduImageView);
        }
        SplashStateListener finalListener = listener;
        skipView.setOnCountdownFinishListener(new CountdownTextView.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinish() {
                if (finalListener != null) {
                    finalListener.onAdTimeOver();
                }
                callback.onCountDownOver();
            }
        });
        final View skipRegionView = baiduRoot.findViewById(R.id.view_r_skip);
        if (skipRegionView != null) {
            skipRegionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalListener != null) {
                        finalListener.onAdSkip();
                    }
                    callback.onSkipClick();
                }
            });
        }
        // The countdown starts only after registration, media setup and both skip handlers are in
        // place.
        skipView.startCountdown(countdown, skipRegionView, quitBusiness, adListener);
    }

    /**
     * 渲染OPPO开屏广告
     */
    public static void renderOppoSplash(Context context, ViewGroup container, INativeAdvanceData nativeAd, boolean isPreload, String quitBusiness, String adListener, IBusSplashCallback callback) {
        // Despite its name, isVerImg does not pick the layout here; it selects the interactive
        // bindToView call below. It starts as isPreload and is forced to false when the oppoYiy
        // switch is on.
        boolean isVerImg = isPreload;
        if (SwitchConfig.isOn("oppoYiy")) {
            isVerImg = false;
        }
        // On every render, preloaded or not, the ad is sent notifyRankWin with 0 and its own eCPM
        // is set as the bid eCPM. Both calls happen before the tags are read.
        nativeAd.notifyRankWin(0);
        nativeAd.setBidECPM(nativeAd.getECPM());
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
            listener.onAdRender();
        }
        // The layout is chosen by creative type: either the vertical-image constant or the
        // vertical-video constant gives the vertical layout.
        boolean isVerVideo = nativeAd.getCreativeType() == AdConstants.OPPO_CREATIVE_TYPE_VERTICAL_IMAGE
                || nativeAd.getCreativeType() == AdConstants.OPPO_CREATIVE_TYPE_VERTICAL_VIDEO;
        View oppoRoot;
        CountdownTextView skipView;
        FrameLayout oppoVideo;
        NativeAdvanceContainer nativeAdvanceContainer;
        ImageView oppoImageView;
        if (isVerVideo) {
            oppoRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_oppo_xxl_open_layout_ver, null);
            container.removeAllViews();
            container.addView(oppoRoot);
            nativeAdvanceContainer = oppoRoot.findViewById(R.id.native_advance_container);
            oppoImageView = oppoRoot.findViewById(R.id.iv_ad_image);
            skipView = oppoRoot.findViewById(R.id.tv_skip);
            oppoVideo = oppoRoot.findViewById(R.id.ad_video);
            AdBackgroundHelper.apply(oppoRoot.findViewById(R.id.view_ad_bg));
        } else {
            oppoRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_oppo_xxl_open_layout, null);
            container.removeAllViews();
            container.addView(oppoRoot);
            ImageView oppoIcon = oppoRoot.findViewById(R.id.iv_ad_icon);
            oppoImageView = oppoRoot.findViewById(R.id.iv_ad_image);
            AdBackgroundHelper.apply(oppoRoot.findViewById(R.id.view_ad_bg));
            nativeAdvanceContainer = oppoRoot.findViewById(R.id.native_advance_container);
            oppoVideo = oppoRoot.findViewById(R.id.ad_video);

            String iconUrl = "";
            // The first icon file's URL is used only when the list is non-empty and that URL is
            // non-empty. Otherwise the icon URL stays empty and the icon is not loaded.
            if (nativeAd.getIconFiles() != null && nativeAd.getIconFiles().size() > 0) {
                if (!TextUtils.isEmpty(nativeAd.getIconFiles().get(0).getUrl())) {
                    iconUrl = nativeAd.getIconFiles().get(0).getUrl();
                }
            }
            TextView tvAdTitle = oppoRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = oppoRoot.findViewById(R.id.top_space);
            TwiceSplashAd.dealIconLayout(oppoRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, iconUrl);
            skipView = oppoRoot.findViewById(R.id.tv_skip);
            TextView tvAdDesc = oppoRoot.findViewById(R.id.tv_ad_desc);
            // The description falls back to the title. When both are empty, the layout's text is
            // kept.
            if (!TextUtils.isEmpty(nativeAd.getDesc())) {
                tvAdDesc.setText(nativeAd.getDesc());
            } else if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                tvAdDesc.setText(nativeAd.getTitle());
            }
            tvAdTitle.setText(nativeAd.getTitle());
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(oppoIcon).load(iconUrl).into(oppoIcon);
            }
            TwiceSplashAd.changeMediaSize(oppoRoot.findViewById(R.id.vg_ad_media));
        }
        // The six-element style follows isVerVideo, the value that chose the layout, not isVerImg.
        AdElementHelper.bindSixElements(context, oppoRoot.findViewById(R.id.vg_six_element), nativeAd, AdElementHelper.sixElementStyle(isVerVideo));
        final List<View> oppoClickList = new ArrayList<>();
        oppoClickList.add(oppoRoot.findViewById(R.id.ad_click_content));
        if (!PlatformConfig.isEnabled("oppo")) {
            BusUtils.disableClickMask(oppoRoot.findViewById(R.id.ad_click_mc));
        }
        // The interaction listener is set before the views are bound, and it receives the skip
        // view and the callback.
        nativeAd.setInteractListener(new OppoInteractListener(skipView, callback));
        // When the flag is set, the container is prepared and bound with both
        // interactive-component params set to 1, and a copy of the click list is passed as the
        // second list. Otherwise the plain three-argument bindToView is used.
        if(isVerImg){
            BusUtils.prepareInteractiveContainer(nativeAdvanceContainer);
            HashMap<String, Object> params = new HashMap<>();
            params.put("isShowInteractiveComponent", 1);
            params.put("interactiveComponentSizeType", 1);
            nativeAd.bindToView(BusinessSdk.context, nativeAdvanceContainer, params, oppoClickList, new ArrayList<>(oppoClickList));
        }else{
            nativeAd.bindToView(BusinessSdk.context, nativeAdvanceContainer, oppoClickList);
        }

        int creativeType = nativeAd.getCreativeType();
        // Creative types other than 13 and the vertical-video constant are treated as images, and
        // an empty first image URL leaves the image view hidden. Type 13 and vertical video get an
        // SDK MediaView that fills the video frame and is bound with OppoMediaListener.
        if (creativeType != 13 && creativeType != AdConstants.OPPO_CREATIVE_TYPE_VERTICAL_VIDEO) {
            String imgPath = AdImageHelper.firstFileUrl(nativeAd.getImgFiles());
            if (!TextUtils.isEmpty(imgPath)) {
                oppoImageView.setVisibility(View.VISIBLE);
                Glide.with(oppoImageView).load(imgPath).into(oppoImageView);
            }
        } else {
            oppoVideo.setVisibility(View.VISIBLE);
            com.heytap.msp.mobad.api.params.MediaView mMediaView = new com.heytap.msp.mobad.api.params.MediaView(BusinessSdk.context);
            oppoVideo.addView(mMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            nativeAd.bindMediaView(BusinessSdk.context, mMediaView, new OppoMediaListener());
        }
        ImageView mAdLogo = oppoRoot.findViewById(R.id.iv_oppo_logo);
        TextView mAdLogoText = oppoRoot.findViewById(R.id.tv_ad_logo);
        // On the vertical layout the logo is tinted white, and the tint is set before the Glide
        // load below it.
        if(isVerVideo){
            mAdLogo.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // The logo is decoded at 114x42 into a LogoImageTarget.
        Glide.with(mAdLogo).asBitmap().load(R.drawable.bus_oppo_ad_logo).override(114, 42).into(new LogoImageTarget(mAdLogo));
        // The finish and skip handlers are the named Oppo listener classes, each given the tag
        // listener, which may be null, and the callback.
        skipView.setOnCountdownFinishListener(new OppoCountdownFinishListener(listener, callback));
        final View skipRegionView = oppoRoot.findViewById(R.id.view_r_skip);
        if (skipRegionView != null) {
            skipRegionView.setOnClickListener(new OppoSkipClickListener(listener, callback));
        }
        skipView.startCountdown(countdown, skipRegionView, quitBusiness, adListener);
    }

    /**
     * 渲染腾讯开屏广告
     */
    public static void renderTencentSplash(Context context, ViewGroup container, NativeUnifiedADData nativeAd, String quitBusiness, String adListener, IBusSplashCallback callback) {
        Object busSplashCallback = container.getTag(R.id.bus_splash_callback);
        Object busSplashCountdown = container.getTag(R.id.bus_splash_countdown);
        int countdown = 5000;
        if (busSplashCountdown instanceof Integer) {
            countdown = (int) busSplashCountdown;
        }
        SplashStateListener listener = null;
        if (busSplashCallback instanceof SplashStateListener) {
            listener = (SplashStateListener) busSplashCallback;
        }
        // 图片高大于宽时使用竖版布局
        boolean isVerImg = nativeAd.getPictureHeight() > nativeAd.getPictureWidth();
        View gdtRoot;
        ImageView tencentImageView;
        CountdownTextView skipView;
        if (isVerImg) {
            gdtRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_gdt_xxl_open_layout_ver, null);
            container.removeAllViews();
            container.addView(gdtRoot);
            // The vertical layout already contains its own SDK MediaView; the horizontal branch
            // creates one and adds it to a FrameLayout.
            NativeAdContainer mNativeAdContainer = gdtRoot.findViewById(R.id.native_ad_container);
            tencentImageView = gdtRoot.findViewById(R.id.iv_ad_image);
            com.qq.e.ads.nativ.MediaView tencentMediaView = gdtRoot.findViewById(R.id.ad_video);
            skipView = gdtRoot.findViewById(R.id.tv_skip);
            AdBackgroundHelper.apply(gdtRoot.findViewById(R.id.view_ad_bg));

            // The image URL is loaded with Glide right away. For pattern types 1 or 4, the same
            // view is also passed to bindImageViews.
            Glide.with(tencentImageView).asBitmap().load(nativeAd.getImgUrl()).into(tencentImageView);
            // 点击跳转区域可根据自己需求自行配置
            final List<View> clickViews = new ArrayList<>();
            clickViews.add(gdtRoot.findViewById(R.id.ad_click_content));
            if (!PlatformConfig.isEnabled("tencent")) {
                BusUtils.disableClickMask(gdtRoot.findViewById(R.id.ad_click_mc));
            }
            // Registration passes null for the two middle arguments, with only the click-content
            // view as clickable. Pattern types 1 or 4 then show the image, type 2 shows the video,
            // and any other type shows neither.
            nativeAd.bindAdToView(BusinessSdk.context, mNativeAdContainer, null, null, clickViews);
            if (nativeAd.getAdPatternType() == 1 || nativeAd.getAdPatternType() == 4) {
                tencentImageView.setVisibility(View.VISIBLE);
                final List<ImageView> imageViews = new ArrayList<>();
                imageViews.add(tencentImageView);
                nativeAd.bindImageViews(imageViews, 0);
            } else if (nativeAd.getAdPatternType() == 2) {
                tencentMediaView.setVisibility(View.VISIBLE);
                tencentMediaView.setBackgroundColor(Color.BLACK);
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true) // 自动播放时为静音
                        .setDetailPageMuted(false) // 详情页播放视频时为非静音
                        .setNeedCoverImage(true) // 需要封面图
                        .setNeedProgressBar(false) // 不需要视频进度条
                        .setEnableDetailPage(true) // 开启视频广告详情页
                        .setEnableUserControl(false) // 不开启用户手动暂停/播放功能
                        .build();
                // The media view is bound with the options above and no media listener.
                nativeAd.bindMediaView(tencentMediaView, videoOption, null);
            }
        } else {
            gdtRoot = LayoutInflater.from(BusinessSdk.context).inflate(R.layout.business_gdt_xxl_open_layout, null);
            container.removeAllViews();
            container.addView(gdtRoot);
            NativeAdContainer mNativeAdContainer = gdtRoot.findViewById(R.id.native_ad_container);
            String adTitle = nativeAd.getTitle();
            String adDescription = nativeAd.getDesc();
            String adAppUrl = nativeAd.getImgUrl();
            String appIconUrl = nativeAd.getIconUrl();
            ImageView tencentIcon = gdtRoot.findViewById(R.id.iv_ad_icon);
            TextView tvAdTitle = gdtRoot.findViewById(R.id.tv_ad_title);
            Space topSpace = gdtRoot.findViewById(R.id.top_space);
            TwiceSplashAd.dealIconLayout(gdtRoot.findViewById(R.id.icon_parent), tvAdTitle, topSpace, appIconUrl);
            skipView = gdtRoot.findViewById(R.id.tv_skip);
            TextView tvAdDesc = gdtRoot.findViewById(R.id.tv_ad_desc);
            // The description and title are set as returned, without any fallback between them.
            tvAdDesc.setText(adDescription);
            tvAdTitle.setText(adTitle);
            if (!TextUtils.isEmpty(appIconUrl)) {
                Glide.with(tencentIcon).load(appIconUrl).into(tencentIcon);
            }
            AdBackgroundHelper.apply(gdtRoot.findViewById(R.id.view_ad_bg));
            TwiceSplashAd.changeMediaSize(gdtRoot.findViewById(R.id.vg_ad_media));


            tencentImageView = gdtRoot.findViewById(R.id.iv_ad_image);
            Glide.with(tencentImageView).asBitmap().load(adAppUrl).into(tencentImageView);
            FrameLayout tencentVideo = gdtRoot.findViewById(R.id.ad_video);

            // 点击跳转区域可根据自己需求自行配置
            final List<View> clickViews = new ArrayList<>();
            clickViews.add(gdtRoot.findViewById(R.id.ad_click_content));
            if (!PlatformConfig.isEnabled("tencent")) {
                BusUtils.disableClickMask(gdtRoot.findViewById(R.id.ad_click_mc));
            }
            nativeAd.bindAdToView(BusinessSdk.context, mNativeAdContainer, null, null, clickViews);
            if (nativeAd.getAdPatternType() == 1 || nativeAd.getAdPatternType() == 4) {
                tencentImageView.setVisibility(View.VISIBLE);
                final List<ImageView> imageViews = new ArrayList<>();
                imageViews.add(tencentImageView);
                nativeAd.bindImageViews(imageViews, 0);
            } else if (nativeAd.getAdPatternType() == 2) {
                // Unlike the vertical branch, the horizontal video frame gets no black background.
                tencentVideo.setVisibility(View.VISIBLE);
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true) // 自动播放时为静音
                        .setDetailPageMuted(false) // 详情页播放视频时为非静音
                        .setNeedCoverImage(true) // 需要封面图
                        .setNeedProgressBar(false) // 不需要视频进度条
                        .setEnableDetailPage(true) // 开启视频广告详情页
                        .setEnableUserControl(false) // 不开启用户手动暂停/播放功能
                        .build();
                // A new MediaView is created on each render and fills the video frame before it is
                // bound.
                com.qq.e.ads.nativ.MediaView mMediaView = new com.qq.e.ads.nativ.MediaView(BusinessSdk.context);
                tencentVideo.addView(mMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                nativeAd.bindMediaView(mMediaView, videoOption, null);
            }
        }
        // Each time the root is detached from its window, destroy is called on the ad, so removing
        // the splash view releases this response.
        gdtRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BusUtils.log("TO广点通开屏释放资源");
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        });
        CountdownTextView finalSkipView = skipView;
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Only exposure reports onAdShow; errors and status changes are ignored.
                callback.onAdShow();
            }

            @Override
            public void onADClicked() {
                finalSkipView.cancelCountdown();
                // Ads that GdtHelper reports as non-download report onAdClick directly. All other
                // ads go through handleDownloadClick with the container and the full callback.
                if (GdtHelper.isNonDownloadAd(nativeAd)) {
                    callback.onAdClick();
                } else {
                    BusUtils.handleDownloadClick(container, true, callback);
                }
            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The six-element style follows the picture-based orientation chosen above.
        AdElementHelper.bindSixElements(context, gdtRoot.findViewById(R.id.vg_six_element), nativeAd, AdElementHelper.sixElementStyle(isVerImg));
        SplashStateListener finalListener = listener;
        finalSkipView.setOnCountdownFinishListener(new CountdownTextView.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinish() {
                if (finalListener != null) {
                    finalListener.onAdTimeOver();
                }
                callback.onCountDownOver();
            }
        });
        final View skipRegionView = gdtRoot.findViewById(R.id.view_r_skip);
        if (skipRegionView != null) {
            skipRegionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalListener != null) {
                        finalListener.onAdSkip();
                    }
                    callback.onSkipClick();
                }
            });
        }
        skipView.startCountdown(countdown, skipRegionView, quitBusiness, adListener);
    }

    /**
     * Runs the callback at once when the container already has window focus. Otherwise it
     * registers a focus listener that removes itself the first time focus is gained, so the
     * callback runs once. Focus-loss events are ignored and leave the listener registered.
     */
    public static void whenWindowFocused(ViewGroup container, FocusCallback callback) {
        if (container.hasWindowFocus()) {
            callback.onWindowFocused();
        } else {
            container.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        // The listener is removed before the callback runs, so a focus change
                        // raised from inside the callback cannot run it a second time.
                        container.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                        callback.onWindowFocused();
                    }
                }
            });
        }
    }
}
