package app.support.common.ext.core.utils;

import android.os.Bundle;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;

/**
 * The app's share request: with(platform).setType(type).setImage(path).share(). It gathers what
 * the share module reads (the platform, the type, and the image under "shareImageUrl").
 * The share targets (WeChat through WeChatShareHelper, QQ through BeeQQShareAuthActivity) come
 * with the share issue and are joined in share(); until then share() hands the request to none
 * and answers false.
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
        return false;
    }
}
