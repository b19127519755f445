/*
 * Callback with one method for a VPN proxy and one for a Wi-Fi proxy.
 */
package com.melvetro.sec.interfaces;

public interface IProxyCallback {
    void onVpnProxy();

    void onWifiProxy();
}
