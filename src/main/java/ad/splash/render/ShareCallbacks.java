package ad.splash.render;

import com.melvetro.share.BeeSharePlatform;
import com.velsario.ifestarms.CCApp;

/**
 * Where a share's outcome is reported: each is logged with its platform (and an error with its
 * code), and an error's message is shown to the user.
 */
public class ShareCallbacks {

    public static void notifyFinished(BeeSharePlatform platform) {
        ShareLogger.log("share finished: " + platform);
    }

    public static void notifyError(BeeSharePlatform platform, int code, String message) {
        ShareLogger.log("share failed: " + platform + " " + code + " " + message);
        CCApp.mainHandler.post(() -> ToastUtils.show(message));
    }
}
