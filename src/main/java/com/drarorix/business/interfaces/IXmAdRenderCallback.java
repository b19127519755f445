/*
 * Callback for a failed render, with platform, code and message.
 */
package com.drarorix.business.interfaces;

public interface IXmAdRenderCallback {
    void onFail(String platformCode, String errorCode, String errorMessage);
}
