/*
 * Gives BaseShareHandler a WeChat webpage object and the "webpage" transaction type.
 */
package ad.splash.render;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares the page under "shareUrl" as a card.
 */
public class UrlShareHandler extends BaseShareHandler {

    @Override
    protected WXMediaMessage.IMediaObject buildMediaObject(Bundle extras) {
        // There is no fallback here, so a missing "shareUrl" is passed on as null.
        return new WXWebpageObject(extras.getString("shareUrl"));
    }

    @Override
    protected String transactionType() {
        return "webpage";
    }
}
