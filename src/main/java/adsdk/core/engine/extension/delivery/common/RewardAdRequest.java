package adsdk.core.engine.extension.delivery.common;

import android.app.Activity;

/**
 * A reward ad's request: the activity it shows over and the ad position.
 */
public class RewardAdRequest {
    public final Activity activity;
    public final String adName;

    public RewardAdRequest(Activity activity, String adName) {
        this.activity = activity;
        this.adName = adName;
    }
}
