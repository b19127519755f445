/*
 * Gives BaseShareHandler a WeChat text object and the "text" transaction type.
 */
package ad.splash.render;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * Shares the summary (or, without one, the title) as plain text.
 */
public class TextShareHandler extends BaseShareHandler {

    @Override
    protected WXMediaMessage.IMediaObject buildMediaObject(Bundle extras) {
        String text = extras.getString("shareSummary");
        // Only a missing (null) summary falls back to the title; an empty summary is shared as it
        // is.
        return new WXTextObject(text != null ? text : extras.getString("shareTitle"));
    }

    @Override
    protected String transactionType() {
        return "text";
    }
}
