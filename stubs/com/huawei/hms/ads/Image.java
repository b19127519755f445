package com.huawei.hms.ads;

import android.net.Uri;

/**
 * Stand-in for the Huawei ad SDK's image: a URI and its size.
 */
public class Image {
    private final Uri uri;
    private final int width;
    private final int height;

    public Image(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
