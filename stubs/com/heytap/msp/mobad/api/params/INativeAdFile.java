package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the OPPO (heytap) ad SDK's image file: its URL.
 */
public interface INativeAdFile {
    String getUrl();
}
