package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO (heytap) ad SDK's video listener.
 */
public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(int code, String message);
}
