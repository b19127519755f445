package com.melvetro.share;

/**
 * What a share carries. qqType is the request type the QQ share takes for it (5 a local image,
 * 1 a picture-and-text card) and qZoneType the one QZone takes (1 picture and text).
 */
public enum BeeShareType {
    IMAGE(5, 1),
    URL(1, 1);

    private final int qqType;
    private final int qZoneType;

    BeeShareType(int qqType, int qZoneType) {
        this.qqType = qqType;
        this.qZoneType = qZoneType;
    }

    public int qqType() {
        return qqType;
    }

    public int qZoneType() {
        return qZoneType;
    }
}
