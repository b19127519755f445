/*
 * Request holder for RewardAd, filled through Builder. The private constructor copies each Builder
 * field into a final field, and build does no validation, so any field left unset stays null.
 */
package com.drarorix.business.reward;

import android.app.Activity;

/**
 * A reward ad request: the user, the activity it shows over, the position, whether the day's click
 * cap keeps it from showing, and the callback.
 */
public class RewardConfig {
    public final String userId;
    public final Activity activity;
    public final String adName;
    public final boolean checkMaxClick;
    public final IRewardCallback callback;

    private RewardConfig(Builder b) {
        userId = b.userId;
        activity = b.activity;
        adName = b.adName;
        checkMaxClick = b.checkMaxClick;
        callback = b.callback;
    }

    public static class Builder {
        private String userId;
        private Activity activity;
        private String adName;
        /**
         * Defaults to true, so the click cap applies unless a caller turns it off; RewardAd.loadAd
         * then answers notShowAd once the cap is reached.
         */
        private boolean checkMaxClick = true;
        private IRewardCallback callback;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdName(String adName) {
            this.adName = adName;
            return this;
        }

        public Builder checkMaxClick(boolean checkMaxClick) {
            this.checkMaxClick = checkMaxClick;
            return this;
        }

        public Builder setCallback(IRewardCallback callback) {
            this.callback = callback;
            return this;
        }

        public RewardConfig build() {
            return new RewardConfig(this);
        }
    }
}
