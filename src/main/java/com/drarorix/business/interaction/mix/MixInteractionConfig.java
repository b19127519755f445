/*
 * Request holder for MixInteractionAd, filled through Builder; the private constructor copies each
 * Builder field into a final field, so a config cannot change once built.
 */
package com.drarorix.business.interaction.mix;

import android.app.Activity;

/**
 * An interstitial request: the activity, the position, whether it is the home screen's, and the
 * callback.
 */
public class MixInteractionConfig {
    public final Activity activity;
    public final String adName;
    public final boolean isHome;
    public final IMixInteractionAdCallback mixCallback;

    private MixInteractionConfig(Builder b) {
        activity = b.activity;
        adName = b.adName;
        isHome = b.isHome;
        mixCallback = b.callback;
    }

    public static class Builder {
        private Activity activity;
        private String adName;
        private boolean isHome;
        private IMixInteractionAdCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdName(String adName) {
            this.adName = adName;
            return this;
        }

        public Builder setIsHome(boolean isHome) {
            this.isHome = isHome;
            return this;
        }

        public Builder setCallback(IMixInteractionAdCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build checks nothing; an unset activity makes loadAd answer notShowAd, and the callback
         * receives every outcome of the request.
         */
        public MixInteractionConfig build() {
            return new MixInteractionConfig(this);
        }
    }
}
