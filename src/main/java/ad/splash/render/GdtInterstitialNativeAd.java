/*
 * Wraps a UnifiedInterstitialAD in a CustomNativeAd, so that binding the native ad shows the
 * interstitial instead of rendering a view. The constructor fills the network info map; prepare
 * reads the hosting Activity from the bound view's tag, stores the ad in
 * AdUtils.currentInterstitialAd and shows it either normally or full screen, depending on
 * normalShow; destroy releases the wrapped ad.
 */
package ad.splash.render;

import android.app.Activity;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.drarorix.business.R;
import com.drarorix.business.constant.AdConstants;
import com.drarorix.business.entity.ClickExtra;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;

public class GdtInterstitialNativeAd extends CustomNativeAd {
    public UnifiedInterstitialAD interstitialAd;

    public boolean normalShow;// 为 true 时调用 show，否则调用 showFullScreenAD
    public View view;
    public Activity activity;

    /**
     * clickExtra goes into the map only when it is non-null and isAvailable() returns true; the
     * other two entries are always set.
     */
    public GdtInterstitialNativeAd(UnifiedInterstitialAD interstitialAd, boolean normalShow, ClickExtra clickExtra) {
        this.interstitialAd = interstitialAd;
        this.normalShow = normalShow;

        HashMap<String, Object> networkInfoMap = new HashMap<>();
        networkInfoMap.put("cusAdImageMode", 3);
        networkInfoMap.put(AdConstants.MB_CP, true);
        if(clickExtra != null && clickExtra.isAvailable()){
            networkInfoMap.put("clickExtra", clickExtra);
        }
        setNetworkInfoMap(networkInfoMap);
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        if(interstitialAd == null){
            return;
        }
        // The Activity must already be stored on the view under R.id.bus_topon_activity; if the
        // tag is missing or AdUtils.isActivityAvailable rejects it, prepare returns without
        // showing anything.
        activity = (Activity) view.getTag(R.id.bus_topon_activity);
        if(!AdUtils.isActivityAvailable(activity)){
            return;
        }

        AdUtils.currentInterstitialAd = interstitialAd;
        if(normalShow) {
            interstitialAd.show(activity);
        }else{
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Errors from destroying the wrapped ad are printed and swallowed, after super.destroy()
        // has already run.
        try {
            if(interstitialAd != null) {
                interstitialAd.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
