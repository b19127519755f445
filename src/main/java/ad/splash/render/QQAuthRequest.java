package ad.splash.render;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Hands a share bundle (req_type, image, title, summary, targetUrl, appName, cflag) to QQ.
 */
public class QQAuthRequest {

    public void execute(Tencent tencent, Activity activity, Bundle params, IUiListener listener) {
        tencent.shareToQQ(activity, params, listener);
    }
}
