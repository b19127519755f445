package com.heytap.msp.ipc.a;

/**
 * Stand-in for an internal interface of the OPPO (heytap) ad SDK, named as the SDK ships it; only
 * its type is used (ad.splash.render.NativeAdDefaults).
 */
public interface m {
}
