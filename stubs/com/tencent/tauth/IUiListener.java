/*
 * Stand-in for QQ's open SDK (com.tencent.tauth), which no registry serves: the listener of a
 * share's outcome, as BeeQQShareAuthActivity implements it.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
