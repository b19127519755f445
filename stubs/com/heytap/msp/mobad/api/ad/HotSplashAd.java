package com.heytap.msp.mobad.api.ad;

/**
 * Stand-in for the OPPO (heytap) ad SDK's hot-start splash ad; only its type is used.
 */
public class HotSplashAd {
}
