/*
 * Loads a splash ad through the vendor SDK and shows it later in a caller's container. load runs
 * its checks in a fixed order, each failing with its own code, and only when all pass builds the
 * SDK ad with a SplashAdListener that writes the view, interaction type and click extra back into
 * this adapter's public fields. isReady depends on that view; show attaches it inside a
 * FocusCallback given to SplashAdRenderer.whenWindowFocused and schedules a task that finishes the
 * ad. destroy and the listener's click, skip and time-over callbacks dispose that task.
 */
package ad.splash.render;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ad.common.FocusCallback;

import com.drarorix.business.BusinessSdk;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.ClickExtra;
import com.drarorix.business.sf.entity.SfNetworkInfo;
import com.drarorix.business.utils.BusBrandUtils;
import com.drarorix.business.widget.CheckTouchView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class VivoSplashAdapter extends BaseAdAdapter {

    /**
     * Set only when load passes every check; otherwise null, which show and destroy test for.
     */
    public UnifiedVivoSplashAd splashAd;
    /**
     * Filled by SplashAdListener.onAdReady; isReady reports whether it is set.
     */
    public View splashView;

    /**
     * Created in show and disposed by destroy and by the listener's click, skip and time-over
     * callbacks.
     */
    public Disposable timeoutTask;

    public ClickExtra clickExtra;

    public String interactionType;

    @Override
    public void load(Context context, Map<String, Object> transferData, SfNetworkInfo networkInfo) {
        // 判断广告是否已经强制放弃
        if (SplashLoadTracker.forceStopped) {
            onLoadFailed(-40001, "hasForceStop");
            return;
        }
        //在这里维护真正发起广告的对象
        SplashLoadTracker.setCurrent(this);

        if (!BusinessSdk.supportVivoAd) {
            onLoadFailed(-70001, "不支持该广告");
            return;
        }

        if (!BusBrandUtils.isVivo()) {
            onLoadFailed(-50210, "不是VIVO手机");
            return;
        }

        if (TextUtils.isEmpty(networkInfo.getNetworkId())) {
            onLoadFailed(-70012, "服务端配置codeId为空");
            return;
        }

        final AdRequestInfo adInfo = AdUtils.parseRequestInfo(transferData);

        //expressType只能为1
        if ("1".equals(networkInfo.getExpressType())) {

            // The SDK ad takes an Activity, so any other context fails with -51002; a null express
            // type or any value but "1" has already failed with -34022.
            if (context instanceof Activity) {
                AdEventLogger.log(adInfo.requestId, "load", networkInfo.getNetworkId());

                // The ad id is the network id already checked non-empty above; fetch timeout and
                // orientation are fixed values.
                AdParams adParams = new AdParams.Builder(networkInfo.getNetworkId())
                        .setWxAppid(BusinessSdk.wxAppId)
                        .setFetchTimeout(5000)
                        .setSplashOrientation(1)
                        .build();

                // Handing this adapter to the listener is how the SDK callbacks reach the fields
                // above.
                splashAd = new UnifiedVivoSplashAd((Activity) context, new SplashAdListener(this, adInfo, networkInfo), adParams);
                splashAd.loadAd();
            } else {
                onLoadFailed(-51002, "不是Activity");
            }
        } else {
            onLoadFailed(-34022, "expressType error");
        }

    }

    @Override
    public void destroy() {
        // The scheduled task is disposed first so it cannot finish the ad after destroy;
        // exceptions from the SDK's destroy are dropped.
        AdUtils.dispose(timeoutTask);
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Exception e) {
            }
        }
    }


    @Nullable
    @Override
    public Map<String, Object> getExtraInfo() {

        // A new map is built on each call; click extra and interaction type are added only when
        // present and usable.
        Map<String, Object> params = new HashMap<>();
        params.put("advertise", "vivo");
        params.put("isBidding", isBidding());
        // Copying the field to a local reads it once for both the check and the put.
        ClickExtra clickExtra = this.clickExtra;
        if (clickExtra != null && clickExtra.isAvailable()) {
            params.put("clickExtra", clickExtra);
        }
        if (!TextUtils.isEmpty(interactionType)) {
            params.put("interactionType", interactionType);
        }
        params.put(AdConstants.ADER, AdUtils.getAder("vivo_", 1));
        params.put(AdConstants.IS_MB, true);
        return params;
    }

    @Override
    public boolean isReady() {
        return splashView != null;
    }


    @Override
    public void show(final Activity activity, final ViewGroup container) {

        // While bidding, the win notice goes out on every show call, before the view is checked.
        if (isBidding() && splashAd != null) {
            splashAd.sendWinNotification(0);
        }

        if (splashView != null) {
            // The task and the view are set up only inside this callback, not directly in show.
            SplashAdRenderer.whenWindowFocused(container, new FocusCallback() {
                @Override
                public void onWindowFocused() {
                    // Unless disposed first, the task calls onAdFinished; keeping it in the field
                    // is what lets destroy and the listener cancel it.
                    timeoutTask = AdUtils.schedule(6, new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(final Integer integer) throws Exception {
                            onAdFinished();
                            return 0;
                        }
                    });

                    // The splash view fills a CheckTouchView that fills the container; Android's
                    // addView requires splashView to have no parent yet.
                    FrameLayout floatLayout = new CheckTouchView(BusinessSdk.context);
                    floatLayout.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(floatLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            });
        } else {
            // With no view, the ad is dismissed at once instead of shown.
            onAdDismissed();
        }

    }
}
