/*
 * Tells whether the phone is vivo, by brand or manufacturer, ignoring case.
 */
package com.drarorix.business.utils;

import android.os.Build;

/**
 * The phone's brand.
 */
public class BusBrandUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
