/*
 * Answers a lost bid by sending a loss notice through the listener's splash ad, but only when
 * BidPriceRecorder's check for this position and network returns true in its first element.
 */
package ad.splash.render;

import ad.callback.LossCallback;

public class LossNotifier implements LossCallback {

    public final SplashAdListener listener;

    public LossNotifier(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoss(int lossReason, double price) {
        if (BidPriceRecorder.checkLossReport(listener.adInfo.adPosition, "vivo", listener.networkInfo.getNetworkId()).first) {
            try {
                // The price is rounded up, so 12.1 is sent as 13; any exception from the SDK call
                // is dropped.
                listener.adapter.splashAd.sendLossNotification(1, (int) Math.ceil(price), 10, "");
            } catch (Exception e) {
            }

        }


    }
}
