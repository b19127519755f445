/*
 * Callback for an ad error, with platform, code, message and detail.
 */
package com.drarorix.business.interfaces;

public interface IAdErrorCallback {
    void onAdError(String platformCode, String errorCode, String errorMessage, String adDetail);
}
