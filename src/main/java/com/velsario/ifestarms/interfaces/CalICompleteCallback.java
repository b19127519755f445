/*
 * Declares a single no-argument callback that signals completion.
 */
package com.velsario.ifestarms.interfaces;

public interface CalICompleteCallback {

    void onComplete();
}
