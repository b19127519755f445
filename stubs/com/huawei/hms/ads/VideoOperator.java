package com.huawei.hms.ads;

/**
 * Stand-in for the Huawei ad SDK's video operator: the stand-in ads have no video.
 */
public class VideoOperator {
    public boolean hasVideo() {
        return false;
    }

    public float getAspectRatio() {
        return 0f;
    }
}
