/*
 * Builds and shows one loaded AdData as a dialog. show renders first, then marks
 * AdSourceUtils.dialogShowing so MixInteractionAd refuses a second interstitial, then displays.
 * The dismiss listener clears that mark and destroys the ad. Only a close that was not a dislike
 * stores KEY_DISMISS_TIME, which starts MixInteractionAd's cool-down, and reports onClickAdClose.
 */
package com.drarorix.business.selfrender.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorix.business.R;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.interaction.mix.IMixInteractionAdCallback;
import com.drarorix.business.interaction.mix.MixInteractionAd;
import com.drarorix.business.interaction.mix.MixInteractionConfig;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.AdData;
import ad.sdk.core.AdShowListener;
import ad.sdk.core.AdSourceUtils;
import ad.splash.render.AdBinding;
import ad.splash.render.DislikeHandler;
import ad.splash.render.EcpmInfo;
import ad.splash.render.ViewUtils;

/**
 * The app's own interstitial: a dialog showing one self-rendered ad in the feed template. Show and
 * clicks reach the interstitial's callback; the close button, or the ad mark's "not interested"
 * (DislikeHandler), closes it.
 */
public class SfSelfRenderDialog extends Dialog {
    public final MixInteractionConfig adParams;
    private final Activity activity;
    private final AdData adData;
    private final String advertiser;
    /**
     * Set by the dislike path just before dismiss, so the dismiss listener skips the close report
     * and the stored time.
     */
    private boolean disliked;

    public SfSelfRenderDialog(Activity activity, MixInteractionConfig adParams, AdData adData, String advertiser) {
        super(activity);
        this.activity = activity;
        this.adParams = adParams;
        this.adData = adData;
        this.advertiser = advertiser;
    }

    @Override
    public void show() {
        // Rendering first puts the content view and listeners in place before the dialog appears.
        new RenderCallback().render();
        AdSourceUtils.dialogShowing = true;
        super.show();
    }

    /** Renders the ad into the dialog and wires its events. */
    public class RenderCallback {

        /**
         * Gives the enclosing dialog to whoever holds this RenderCallback, as the DislikeHandler
         * built in render does.
         */
        public SfSelfRenderDialog getDialog() {
            return SfSelfRenderDialog.this;
        }

        void render() {
            final IMixInteractionAdCallback callback = adParams.mixCallback;
            View root = LayoutInflater.from(getContext()).inflate(R.layout.business_express_layout, null);
            ((TextView) root.findViewById(R.id.bus_express_title)).setText(adData.getTitle());
            ((TextView) root.findViewById(R.id.bus_express_desc)).setText(adData.getDescription());
            TextView action = root.findViewById(R.id.bus_express_action);
            action.setText(adData.getActionText());
            ImageView cover = root.findViewById(R.id.bus_express_cover);
            cover.setVisibility(View.VISIBLE);
            // With no image URL, the cover stays visible but empty.
            if (!TextUtils.isEmpty(adData.getImageUrl())) {
                Glide.with(cover).load(adData.getImageUrl()).into(cover);
            }
            final DislikeHandler dislikeHandler = new DislikeHandler(this);
            // The flag must be set before dismiss, whose listener runs on dismissal and checks it.
            adData.setDislikeListener(() -> {
                disliked = true;
                dislikeHandler.onDislikeClick();
                dismiss();
            });
            ViewUtils.bindAdMark(null, root.findViewById(R.id.bus_express_mark), adData, ViewUtils.defaultMarkStyle());
            root.findViewById(R.id.bus_express_close).setOnClickListener(v -> dismiss());
            adData.setAdShowListener(new AdShowListener() {
                @Override
                public void onShow(AdData data, EcpmInfo ecpmInfo) {
                    callback.onAdShow(adParams.adName, 0, advertiser);
                }

                @Override
                public void onClick(AdData data, EcpmInfo ecpmInfo) {
                    // Counts toward the click cap that MixInteractionAd.loadAd checks.
                    AdClickHelper.recordClick();
                    callback.onAdClick(adParams.adName, advertiser);
                }
            });
            setOnDismissListener(d -> {
                AdSourceUtils.dialogShowing = false;
                // Every dismissal destroys the ad, whether or not it was a dislike.
                adData.destroy();
                if (!disliked) {
                    BusMMKVHelper.getDefaultMMKV().putLong(MixInteractionAd.KEY_DISMISS_TIME, System.currentTimeMillis());
                    callback.onClickAdClose(adParams.adName);
                }
            });
            setContentView(root);
            // Only the cover and the action button are registered as clickable; the title and
            // description are not.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(cover);
            clickViews.add(action);
            ViewGroup container = root.findViewById(R.id.bus_express_container);
            // Binding happens after setContentView, so the registered views belong to the dialog's
            // own layout.
            adData.registerViews(activity, container, clickViews, new ArrayList<>(), new ArrayList<>(),
                    new AdBinding(new AdBinding.AdBindingParams()));
        }
    }
}
