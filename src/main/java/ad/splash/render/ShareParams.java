package ad.splash.render;

import android.os.Bundle;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;

/**
 * One share request: where it goes, what it carries, and its fields in extras ("shareImageUrl",
 * "shareTitle", "shareSummary", "shareUrl", "shareAppName").
 */
public class ShareParams {
    private final BeeSharePlatform platform;
    private final BeeShareType shareType;
    private final Bundle extras;

    public ShareParams(BeeSharePlatform platform, BeeShareType shareType, Bundle extras) {
        this.platform = platform;
        this.shareType = shareType;
        this.extras = extras;
    }

    public BeeSharePlatform getPlatform() {
        return platform;
    }

    public BeeShareType getShareType() {
        return shareType;
    }

    public Bundle getExtras() {
        return extras;
    }
}
