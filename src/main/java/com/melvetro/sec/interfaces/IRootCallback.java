/*
 * Callback that gets a single boolean answer through isRoot.
 */
package com.melvetro.sec.interfaces;

public interface IRootCallback {
    void isRoot(boolean root);
}
