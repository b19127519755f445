package ad.splash.render;

import android.os.Bundle;

import com.melvetro.share.BeeSharePlatform;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Sends one kind of share to WeChat: a subclass builds the message, this sends it to the chat
 * (WeChat) or to Moments (WeMoments), with the title and summary of the params' extras.
 */
public abstract class BaseShareHandler {

    protected abstract WXMediaMessage.IMediaObject buildMediaObject(Bundle extras);

    protected abstract String transactionType();

    public void share(IWXAPI api, ShareParams shareParams) {
        Bundle extras = shareParams.getExtras() == null ? new Bundle() : shareParams.getExtras();
        WXMediaMessage message = new WXMediaMessage(buildMediaObject(extras));
        message.title = extras.getString("shareTitle");
        message.description = extras.getString("shareSummary");
        message.thumbData = WeChatShareHelper.bitmapToPngBytes(WeChatShareHelper.loadThumbnail(extras.getString("shareImageUrl")), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShareHelper.generateUniqueId(transactionType());
        req.message = message;
        req.scene = shareParams.getPlatform() == BeeSharePlatform.WeMoments
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            ShareCallbacks.notifyError(shareParams.getPlatform(), 60001, "微信客户端错误");
        }
    }
}
