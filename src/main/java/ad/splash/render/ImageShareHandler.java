/*
 * Supplies the two things an image share differs by: a WXImageObject built from the launch extras,
 * and the "img" transaction type.
 */
package ad.splash.render;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares the local image under "shareImageUrl".
 */
public class ImageShareHandler extends BaseShareHandler {

    @Override
    protected WXMediaMessage.IMediaObject buildMediaObject(Bundle extras) {
        WXImageObject image = new WXImageObject();
        // The extra is set as a file path, not read into image data here; a missing key leaves
        // imagePath null.
        image.imagePath = extras.getString("shareImageUrl");
        return image;
    }

    @Override
    protected String transactionType() {
        return "img";
    }
}
