package adsdk.core.engine.extension.delivery.common;

import android.app.Activity;

import java.util.Map;

/**
 * A network's loaded reward ad: shows it, tells what it is (advertiser, slot id, price) and lets
 * it go.
 */
public abstract class RewardAdAdapter {
    public abstract void show(Activity activity);

    public abstract Map<String, Object> getExtras();

    public abstract void destroy();
}
