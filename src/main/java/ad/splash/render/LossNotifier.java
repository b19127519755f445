package ad.splash.render;

import ad.callback.LossCallback;

public class LossNotifier implements LossCallback {

    public final SplashAdListener l;

    public LossNotifier(SplashAdListener l) {
        this.l = l;
    }

    @Override
    public void onLoss(int lossReason, double price) {
        // The loss is reported only when the first value of the returned pair is true.
        if ((Boolean) BidPriceRecorder.checkLossReport(l.adInfo.adPosition, "vivo", l.networkInfo.getNetworkId()).first) {
            try {
                // The price is rounded up to an int, so 12.1 becomes 13. SDK errors are swallowed.
                l.adapter.splashAd.sendLossNotification(1, (int) Math.ceil(price), 10, "");
            } catch (Exception e) {
            }

        }


    }
}
