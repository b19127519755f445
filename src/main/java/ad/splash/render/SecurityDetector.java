/*
 * Runs its checks each time a callback is passed in and keeps no state, so every call checks
 * again. The proxy check calls onVpnProxy when any network interface that is up has a name
 * starting with "tun" or "ppp". It then calls onWifiProxy, on its own, when the "http.proxyHost"
 * system property is non-empty. The root check calls isRoot once with whether any listed su path
 * exists.
 */
package ad.splash.render;

import android.text.TextUtils;

import com.melvetro.sec.interfaces.IProxyCallback;
import com.melvetro.sec.interfaces.IRootCallback;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Checks the device once when a callback registers: a VPN tunnel that is up, an HTTP proxy set for
 * the network, and an su binary on the system paths.
 */
public class SecurityDetector {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static void registerProxyCallback(IProxyCallback callback) {
        if (hasVpnTunnel()) {
            callback.onVpnProxy();
        }
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
            callback.onWifiProxy();
        }
    }

    public static void registerRootCallback(IRootCallback callback) {
        boolean root = false;
        for (String path : SU_PATHS) {
            // The results are OR-ed together, so every path is checked and isRoot is called
            // exactly once, with true if any path exists.
            root |= new File(path).exists();
        }
        callback.isRoot(root);
    }

    private static boolean hasVpnTunnel() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, so the null
            // check ends the loop with no tunnel found.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (SocketException ignored) {
        }
        // Also reached after a SocketException, which counts as no tunnel.
        return false;
    }
}
