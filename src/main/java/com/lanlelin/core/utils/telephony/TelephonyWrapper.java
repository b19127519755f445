package com.lanlelin.core.utils.telephony;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velsario.ifestarms.CCApp;

import java.net.NetworkInterface;

/**
 * Reads the device ids (IMEI, MEID, IMSI, Android id, Wi-Fi MAC) under the app's permission policy:
 * until setPolicy() allows reading every id reads as "", and the phone ids also read as "" while the
 * policy's callback answers that READ_PHONE_STATE is not held. Each call reads anew.
 */
public class TelephonyWrapper {

    private static final String TAG = "TelephonyWrapper";
    private static volatile boolean allowed;
    private static volatile OperationCallback callback;

    /**
     * Installs the permission policy: allowed says whether ids may be read at all, the callback
     * answers which permissions count as held.
     */
    public static void setPolicy(boolean allowed, OperationCallback callback) {
        TelephonyWrapper.callback = callback;
        TelephonyWrapper.allowed = allowed;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        if (!canReadPhoneState()) {
            return "";
        }
        try {
            TelephonyManager manager = telephony();
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId());
        } catch (Exception e) {
            log("imei: " + e);
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getMeid() {
        if (!canReadPhoneState() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            return orEmpty(telephony().getMeid());
        } catch (Exception e) {
            log("meid: " + e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        if (!canReadPhoneState()) {
            return "";
        }
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (Exception e) {
            log("imsi: " + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!allowed) {
            return "";
        }
        return orEmpty(Settings.Secure.getString(CCApp.instance.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The MAC of the Wi-Fi interface as "aa:bb:cc:dd:ee:ff", or "" where the system hides it.
     */
    public static String getMac() {
        if (!allowed) {
            return "";
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; address != null && i < address.length; i++) {
                builder.append(i == 0 ? "" : ":").append(String.format("%02x", address[i]));
            }
            return builder.toString();
        } catch (Exception e) {
            log("mac: " + e);
            return "";
        }
    }

    private static boolean canReadPhoneState() {
        OperationCallback policy = callback;
        return allowed && policy != null && policy.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) CCApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void log(String info) {
        OperationCallback policy = callback;
        if (policy != null) {
            policy.logcat(TAG, info);
        }
    }

    /**
     * The app's answers to the permission questions of the reads, and where their failures go.
     */
    public interface OperationCallback {
        boolean hasPermission(String permission);

        boolean hasGroupPermission(String[] permissions);

        void logcat(String tag, String info);
    }
}
