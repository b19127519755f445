package app.support.common.ext.core.utils;

import android.os.Bundle;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;
import com.melvetro.share.module.qq.BeeQQShareAuthActivity;

import ad.splash.render.ShareParams;
import ad.splash.render.WeChatShareHelper;

/**
 * The app's share request: with(platform).setType(type).setImage(path).share(). It gathers what
 * the share module reads (the platform, the type, and the image under "shareImageUrl").
 * share() hands it to its target: WeChat and Moments through WeChatShareHelper, QQ and QZone
 * through BeeQQShareAuthActivity, which report the outcome to ShareCallbacks.
 */
public class ShareHelper {
    private final BeeSharePlatform platform;
    private BeeShareType type;
    private final Bundle extras = new Bundle();

    private ShareHelper(BeeSharePlatform platform) {
        this.platform = platform;
    }

    public static ShareHelper with(BeeSharePlatform platform) {
        return new ShareHelper(platform);
    }

    public ShareHelper setType(BeeShareType type) {
        this.type = type;
        return this;
    }

    public ShareHelper setImage(String path) {
        extras.putString("shareImageUrl", path);
        return this;
    }

    /**
     * @return whether a share target took the request
     */
    public boolean share() {
        ShareParams params = new ShareParams(platform, type, extras);
        if (platform == BeeSharePlatform.WeChat || platform == BeeSharePlatform.WeMoments) {
            WeChatShareHelper.shareToWeChat(params);
        } else if (platform == BeeSharePlatform.QQ || platform == BeeSharePlatform.QZone) {
            BeeQQShareAuthActivity.startShare(params);
        } else {
            return false;
        }
        return true;
    }
}
