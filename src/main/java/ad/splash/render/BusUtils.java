package ad.splash.render;

import android.view.View;
import android.view.ViewGroup;

import com.drarorix.business.helper.BusDownloadHelper;
import com.drarorix.business.interfaces.IBusSplashCallback;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

/**
 * Small helpers of the splash layouts.
 */
public class BusUtils {

    /** The click mask stops catching clicks and goes. */
    public static void disableClickMask(View mask) {
        if (mask != null) {
            mask.setClickable(false);
            mask.setVisibility(View.GONE);
        }
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int dp2px(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    /**
     * A click on a download ad: the download is marked as started from the splash (or elsewhere),
     * and the click reported.
     */
    public static void handleDownloadClick(ViewGroup container, boolean fromSplash, IBusSplashCallback callback) {
        BusDownloadHelper.setDownType(fromSplash ? "splash" : "other");
        callback.onAdClick();
    }

    public static void log(String message) {
        LogHelper.log("business", message);
    }

    /** An interaction prompt the OPPO SDK adds to the container is moved to its centre. */
    public static void prepareInteractiveContainer(NativeAdvanceContainer container) {
        container.setOnHierarchyChangeListener(new ContainerHierarchyListener(container));
    }
}
