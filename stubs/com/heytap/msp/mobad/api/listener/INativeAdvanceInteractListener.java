package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO (heytap) ad SDK's native interaction listener.
 */
public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String message);
}
