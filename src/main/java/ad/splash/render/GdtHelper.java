/*
 * Answers whether a GDT native ad opens no app download; null answers false.
 */
package ad.splash.render;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * GDT specifics.
 */
public class GdtHelper {
    public static boolean isNonDownloadAd(NativeUnifiedADData ad) {
        return ad != null && !ad.isAppAd();
    }
}
