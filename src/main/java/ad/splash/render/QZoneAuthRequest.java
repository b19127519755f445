package ad.splash.render;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Hands a share bundle (req_type, the imageUrl list, title, summary, targetUrl) to QZone.
 */
public class QZoneAuthRequest {

    public void execute(Tencent tencent, Activity activity, Bundle params, IUiListener listener) {
        tencent.shareToQzone(activity, params, listener);
    }
}
