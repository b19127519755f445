package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

/**
 * Stand-in for the OPPO (heytap) ad SDK's native load listener.
 */
public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> ads);

    void onAdFailed(int code, String message);
}
