package com.drarorix.lyb.callback;

/**
 * The user's answer to a permission request: onGrant when agreed, onDied when refused.
 */
public interface IPermissionCallback {

    void onDied();

    void onGrant();
}
