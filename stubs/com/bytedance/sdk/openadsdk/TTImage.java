package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ (bytedance) ad SDK's image: its URL.
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
