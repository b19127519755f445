package com.drarorix.business.interfaces;

/**
 * What a rendered splash ad reports.
 */
public interface IBusSplashCallback {
    void onAdClick();

    void onAdShow();

    void onCountDownOver();

    void onSkipClick();
}
