package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the OPPO (heytap) ad SDK's video view: a plain frame; the stand-in has no video.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
