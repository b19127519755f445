/*
 * Holds app, build and account settings in static fields shared across the whole process, each
 * read and written through plain accessors. Values live only in memory and remain whatever was
 * last set. getGuid is the one accessor with logic: it creates and keeps an id the first time it
 * is read while unset.
 */
package ad.splash.render;

import android.text.TextUtils;

public class GlobalConfig {

    /**
     * May be supplied through setGuid or filled in lazily by getGuid.
     */
    private static String guid;
    private static boolean debug;
    private static String appName;
    private static String brand;
    private static int versionCode;
    private static String appKey;
    private static String channel;
    private static String userId;
    /**
     * Set independently of userId and token; nothing here keeps the three consistent.
     */
    private static boolean loggedIn;
    private static String token;


    /**
     * Returns null until setUserId has been called.
     */
    public static String getUserId() {
        return userId;
    }

    public static void setGuid(String guid) {
        GlobalConfig.guid = guid;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setVersionCode(int versionCode) {
        GlobalConfig.versionCode = versionCode;
    }

    public static void setChannel(String channel) {
        GlobalConfig.channel = channel;
    }

    public static void setDebug(boolean debug) {
        GlobalConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getGuid() {
        // TextUtils.isEmpty treats null and a zero-length string alike, so either one triggers
        // generation.
        if (TextUtils.isEmpty(guid)) {
            // The generated id is stored, so later calls return the same value until setGuid
            // replaces it.
            guid = IdGenerator.generateId();
        }
        return guid;
    }

    public static void setAppName(String appName) {
        GlobalConfig.appName = appName;
    }

    public static String getBrand() {
        return brand;
    }

    public static void setUserId(String userId) {
        GlobalConfig.userId = userId;
    }

    public static String getToken() {
        return token;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setAppKey(String appKey) {
        GlobalConfig.appKey = appKey;
    }

    public static void setLoggedIn(boolean loggedIn) {
        GlobalConfig.loggedIn = loggedIn;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setToken(String token) {
        GlobalConfig.token = token;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setBrand(String brand) {
        GlobalConfig.brand = brand;
    }

    public static int getVersionCode() {
        return versionCode;
    }

}
