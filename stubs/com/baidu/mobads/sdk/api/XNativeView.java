package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK's video view: a plain frame that keeps its settings; the stand-in
 * plays no video.
 */
public class XNativeView extends FrameLayout {
    private NativeResponse item;
    private boolean useDownloadFrame;
    private boolean mute;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setUseDownloadFrame(boolean use) {
        useDownloadFrame = use;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void render() {
    }
}
