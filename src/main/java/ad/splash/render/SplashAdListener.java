/*
 * Receives the splash SDK's callbacks and drives the VivoSplashAdapter through load, show, click
 * and close. onAdReady parses the ad view into a field map, records the bid price when bidding,
 * reports and applies the ad filter, then stores the view, interaction type and click extra on the
 * adapter before signalling bid or load success. The click, skip and time-over callbacks dispose
 * the adapter's timeout task before forwarding to the adapter.
 */
package ad.splash.render;

import android.view.View;

import com.drarorix.business.entity.AdLogFilterEntity;
import com.drarorix.business.sf.entity.SfNetworkInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.Map;

public class SplashAdListener implements UnifiedVivoSplashAdListener {

    public final AdRequestInfo adInfo;
    public final SfNetworkInfo networkInfo;
    public final VivoSplashAdapter adapter;

    public SplashAdListener(VivoSplashAdapter adapter, AdRequestInfo adInfo, SfNetworkInfo networkInfo) {
        this.adapter = adapter;
        this.adInfo = adInfo;
        this.networkInfo = networkInfo;
    }

    @Override
    public void onAdReady(View v) {
        if (v == null) {
            adapter.onLoadFailed(-50310, "vivo模板开屏范围view为空");
            return;
        }

        // This map feeds the filter entity, interaction type, click extra and bid info below.
        Map<String, String> fields = AdViewParser.parseFields(v);
        //价格
        int price = 0;
        if (adapter.isBidding()) {
            price = adapter.splashAd.getPrice();
            // A negative SDK price becomes 0, so -5 is recorded and bid as 0.
            if (price < 0) {
                price = 0;
            }
            BidPriceRecorder.recordBidPrice(adInfo.adPosition, adInfo.requestId, "vivo", networkInfo.getNetworkId(), price, true);
        }

        AdLogFilterEntity responseData = AdViewParser.toFilterEntity(fields);
        AdStatsReporter.reportFilter("vivo", networkInfo.getNetworkId(), responseData);

        // The filter runs after the price is recorded, so a filtered bid is still recorded; its
        // filter key becomes the failure message.
        if (responseData != null && responseData.needFilter) {
            adapter.onLoadFailed(-110110, responseData.filter_key_guolv);
            return;
        }

        // Only an ad that passed the filter reaches this point.
        SplashLoadTracker.markLoaded(adapter, true);
        adapter.interactionType = AdViewParser.getValue(fields, "interactionType");
        adapter.clickExtra = ClickExtraFactory.create("vivo", networkInfo.getNetworkId(), fields);

        // 保存view
        adapter.splashView = v;

        // 判断广告是竞价还是自售
        if (adapter.isBidding()) {
            AdEventLogger.log(adInfo.requestId, "suc", networkInfo.getNetworkId());
            // The loss notifier reads this listener's adInfo, networkInfo and adapter when a loss
            // arrives.
            LossNotifier lossNotifier = new LossNotifier(this);

            String vivoPackageName = AdViewParser.getValue(fields, "bus_filter_package_name");
            String vivoDeeplink = AdViewParser.getValue(fields, "bus_filter_url");

            adapter.onBidSuccess(AdUtils.buildBidInfo(price, networkInfo.getZxrRatio(), vivoPackageName, adapter.interactionType, "vivo", vivoDeeplink), price, lossNotifier);

            // Revenue is the clamped bid price multiplied by the network's ratio.
            RevenueRecorder.record(adInfo.adPosition, "vivo", networkInfo.getNetworkId(), price * networkInfo.getZxrRatio());
        } else {
            AdEventLogger.log(adInfo.requestId, "suc", networkInfo.getNetworkId());
            // Without bidding, success reports the network's configured price, not the SDK's.
            adapter.onLoadSuccess(networkInfo.getPrice(), null);
        }
    }

    @Override
    public void onAdShow() {
        adapter.onAdShown();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // A null error falls back to a fixed code with an empty message.
        if (error != null) {
            adapter.onLoadFailed(error.getCode(), error.getMsg());
        } else {
            adapter.onLoadFailed(-51001, "");
        }
    }

    @Override
    public void onAdClick() {
        AdUtils.dispose(adapter.timeoutTask);
        adapter.onAdClicked();
    }

    @Override
    public void onAdSkip() {
        AdUtils.dispose(adapter.timeoutTask);
        adapter.onAdDismissed();
    }

    @Override
    public void onAdTimeOver() {
        AdUtils.dispose(adapter.timeoutTask);
        adapter.onAdFinished();
    }
}
