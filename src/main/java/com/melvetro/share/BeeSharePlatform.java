package com.melvetro.share;

/**
 * The places a share can go. platformType is the number that travels in a share bundle under
 * "sharePlatform"; 0 stands for none, so no platform uses it.
 */
public enum BeeSharePlatform {
    WeChat(1),
    WeMoments(2),
    QQ(3),
    QZone(4);

    private final int type;

    BeeSharePlatform(int type) {
        this.type = type;
    }

    public int platformType() {
        return type;
    }
}
