package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Huawei ad SDK's media view: a plain frame; the stand-in has no video.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(Object content) {
    }
}
