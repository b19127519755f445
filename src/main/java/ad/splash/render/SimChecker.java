package ad.splash.render;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimChecker {

    /**
     * True when a SIM card is in and ready.
     */
    public static boolean hasSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
