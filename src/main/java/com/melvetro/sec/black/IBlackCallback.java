/*
 * Callback that is invoked through multiApp with an int type.
 */
package com.melvetro.sec.black;

public interface IBlackCallback {
    void multiApp(int type);
}
