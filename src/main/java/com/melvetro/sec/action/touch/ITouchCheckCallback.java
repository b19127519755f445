/*
 * Callback that receives a boolean result and an int code from a touch check.
 */
package com.melvetro.sec.action.touch;

public interface ITouchCheckCallback {
    void onTouchCheckCallback(boolean result, int code);
}
