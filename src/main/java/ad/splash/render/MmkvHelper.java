/*
 * Static helper over MMKV key-value stores. getStore opens a store by ID once and keeps it in a
 * static map, and getDefaultStore and getThemeStore fix the ID to main or theme. Each method with
 * Default in its name, and getParcelable, just runs the matching MMKV-taking method on the main
 * store. Every method accepts a null MMKV: writes do nothing, and reads return the given default
 * or, in the forms without one, null, false or zero. initialize must be called with a non-null
 * Application before any store is opened.
 */
package ad.splash.render;

import android.app.Application;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Set;

public class MmkvHelper {

    /**
     * IDs passed to MMKV.mmkvWithID: every default-store method uses main, and only getThemeStore
     * uses theme.
     */
    private static final String DEFAULT_STORE_ID = "main";
    private static final String THEME_STORE_ID = "theme";
    /**
     * Cache of opened stores keyed by ID. Entries are never removed, and getStore recreates the
     * map if it finds it null.
     */
    private static HashMap<String, MMKV> storeCache = new HashMap<>(16);

    /**
     * A missing key reads as 0, the same as a stored 0; use containsInDefault to tell them apart.
     */
    public static long getLongFromDefault(String key) {
        return getLong(getDefaultStore(), key);
    }

    public static long getLongFromDefaultOr(String key, long defaultValue) {
        return getLongOrDefault(getDefaultStore(), key, defaultValue);
    }

    public static MMKV getDefaultStore() {
        return getStore(DEFAULT_STORE_ID);
    }

    /**
     * Returns null for a null or empty ID without touching the cache, so callers fall into the
     * null-store behaviour of every accessor.
     */
    public static MMKV getStore(String storeId) {
        MMKV mmkv = null;
        if (TextUtils.isEmpty(storeId)) {
            return null;
        }
        // After a recreate the map is empty, so the lookup is skipped and the store is opened
        // below.
        if (storeCache == null) {
            storeCache = new HashMap<>(16);
        } else {
            mmkv = storeCache.get(storeId);
        }
        if (mmkv != null) {
            return mmkv;
        }
        MMKV openedStore = MMKV.mmkvWithID(storeId, 2);
        // Because the opened store is cached, a later getStore call with the same ID returns this
        // instance instead of opening the store again.
        storeCache.put(storeId, openedStore);
        return openedStore;
    }

    /**
     * Yields null when the store is null; otherwise the result is whatever MMKV decodes for the
     * key.
     */
    public static <T extends Parcelable> T decodeParcelable(MMKV mmkv, String key, Class<T> type) {
        if (mmkv != null) {
            return mmkv.decodeParcelable(key, type);
        }
        return null;
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> type) {
        return decodeParcelable(getDefaultStore(), key, type);
    }

    /**
     * The default is null, so an absent key and a null store both give null.
     */
    public static String getString(MMKV mmkv, String key) {
        return getStringOrDefault(mmkv, key, null);
    }

    public static String getStringOrDefault(MMKV mmkv, String key, String defaultValue) {
        return mmkv != null ? mmkv.getString(key, defaultValue) : defaultValue;
    }

    public static String getStringFromDefault(String key) {
        return getString(getDefaultStore(), key);
    }

    public static String getStringFromDefaultOr(String key, String defaultValue) {
        return getStringOrDefault(getDefaultStore(), key, defaultValue);
    }

    public static Set<String> getStringSet(MMKV mmkv, String key) {
        return getStringSetOrDefault(mmkv, key, null);
    }

    public static Set<String> getStringSetOrDefault(MMKV mmkv, String key, Set<String> defaultValue) {
        return mmkv != null ? mmkv.getStringSet(key, defaultValue) : defaultValue;
    }

    public static Set<String> getStringSetFromDefault(String key) {
        return getStringSet(getDefaultStore(), key);
    }

    public static Set<String> getStringSetFromDefaultOr(String key, Set<String> defaultValue) {
        return getStringSetOrDefault(getDefaultStore(), key, defaultValue);
    }

    public static MMKV getThemeStore() {
        return getStore(THEME_STORE_ID);
    }

    /**
     * A null application is ignored, and MMKV stays uninitialized in that case.
     */
    public static void initialize(Application application) {
        if (application == null) {
            return;
        }
        MMKV.initialize(application);
    }

    /**
     * Writes to a null store are silently dropped; the same rule holds for every put, encode,
     * remove and clear method here.
     */
    public static void putBoolean(MMKV mmkv, String key, boolean value) {
        if (mmkv != null) {
            mmkv.putBoolean(key, value);
        }
    }

    public static void putBooleanToDefault(String key, boolean value) {
        putBoolean(getDefaultStore(), key, value);
    }

    public static void putBytes(MMKV mmkv, String key, byte[] value) {
        if (mmkv != null) {
            mmkv.putBytes(key, value);
        }
    }

    public static void putBytesToDefault(String key, byte[] value) {
        putBytes(getDefaultStore(), key, value);
    }

    /**
     * Doubles are written with encode and read back with decodeDouble, unlike the put/get pairs
     * used for the other types.
     */
    public static void encodeDouble(MMKV mmkv, String key, double value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public static void encodeDoubleToDefault(String key, double value) {
        encodeDouble(getDefaultStore(), key, value);
    }

    public static void putFloat(MMKV mmkv, String key, float value) {
        if (mmkv != null) {
            mmkv.putFloat(key, value);
        }
    }

    public static void putFloatToDefault(String key, float value) {
        putFloat(getDefaultStore(), key, value);
    }

    public static void putInt(MMKV mmkv, String key, int value) {
        if (mmkv != null) {
            mmkv.putInt(key, value);
        }
    }

    public static void putIntToDefault(String key, int value) {
        putInt(getDefaultStore(), key, value);
    }

    /**
     * Clears every key in the main store, including keys written outside this class.
     */
    public static void clearDefault() {
        clear(getDefaultStore());
    }

    public static void putLong(MMKV mmkv, String key, long value) {
        if (mmkv != null) {
            mmkv.putLong(key, value);
        }
    }

    public static void clear(MMKV mmkv) {
        if (mmkv != null) {
            mmkv.clear();
        }
    }

    public static void putLongToDefault(String key, long value) {
        putLong(getDefaultStore(), key, value);
    }

    /**
     * A null store reports false, so a missing store looks the same as a missing key.
     */
    public static boolean contains(MMKV mmkv, String key) {
        if (mmkv != null) {
            return mmkv.contains(key);
        }
        return false;
    }

    public static void encodeParcelable(MMKV mmkv, String key, Parcelable parcelable) {
        if (mmkv != null) {
            mmkv.encode(key, parcelable);
        }
    }

    public static boolean containsInDefault(String key) {
        return contains(getDefaultStore(), key);
    }

    public static void encodeParcelableToDefault(String key, Parcelable parcelable) {
        encodeParcelable(getDefaultStore(), key, parcelable);
    }

    /**
     * An absent key and a null store both give false.
     */
    public static boolean getBoolean(MMKV mmkv, String key) {
        return getBooleanOrDefault(mmkv, key, false);
    }

    public static void putString(MMKV mmkv, String key, String value) {
        if (mmkv != null) {
            mmkv.putString(key, value);
        }
    }

    public static boolean getBooleanOrDefault(MMKV mmkv, String key, boolean defaultValue) {
        return mmkv != null ? mmkv.getBoolean(key, defaultValue) : defaultValue;
    }

    public static void putStringToDefault(String key, String value) {
        putString(getDefaultStore(), key, value);
    }

    public static boolean getBooleanFromDefault(String key) {
        return getBoolean(getDefaultStore(), key);
    }

    public static void putStringSet(MMKV mmkv, String key, Set<String> value) {
        if (mmkv != null) {
            mmkv.putStringSet(key, value);
        }
    }

    public static boolean getBooleanFromDefaultOr(String key, boolean defaultValue) {
        return getBooleanOrDefault(getDefaultStore(), key, defaultValue);
    }

    public static void putStringSetToDefault(String key, Set<String> value) {
        putStringSet(getDefaultStore(), key, value);
    }

    /**
     * Returns null when the key is absent or the store is null.
     */
    public static byte[] getBytes(MMKV mmkv, String key) {
        return getBytesOrDefault(mmkv, key, null);
    }

    public static void remove(MMKV mmkv, String key) {
        if (mmkv != null) {
            mmkv.remove(key);
        }
    }

    public static byte[] getBytesOrDefault(MMKV mmkv, String key, byte[] defaultValue) {
        return mmkv != null ? mmkv.getBytes(key, defaultValue) : defaultValue;
    }

    public static void removeFromDefault(String key) {
        remove(getDefaultStore(), key);
    }

    public static byte[] getBytesFromDefault(String key) {
        return getBytes(getDefaultStore(), key);
    }

    public static byte[] getBytesFromDefaultOr(String key, byte[] defaultValue) {
        return getBytesOrDefault(getDefaultStore(), key, defaultValue);
    }

    /**
     * An absent key reads as 0.0.
     */
    public static double getDouble(MMKV mmkv, String key) {
        return getDoubleOrDefault(mmkv, key, 0.0d);
    }

    public static double getDoubleOrDefault(MMKV mmkv, String key, double defaultValue) {
        return mmkv != null ? mmkv.decodeDouble(key, defaultValue) : defaultValue;
    }

    public static double getDoubleFromDefault(String key) {
        return getDouble(getDefaultStore(), key);
    }

    public static double getDoubleFromDefaultOr(String key, double defaultValue) {
        return getDoubleOrDefault(getDefaultStore(), key, defaultValue);
    }

    public static float getFloat(MMKV mmkv, String key) {
        return getFloatOrDefault(mmkv, key, 0.0f);
    }

    public static float getFloatOrDefault(MMKV mmkv, String key, float defaultValue) {
        return mmkv != null ? mmkv.getFloat(key, defaultValue) : defaultValue;
    }

    public static float getFloatFromDefault(String key) {
        return getFloat(getDefaultStore(), key);
    }

    public static float getFloatFromDefaultOr(String key, float defaultValue) {
        return getFloatOrDefault(getDefaultStore(), key, defaultValue);
    }

    /**
     * An absent key reads as 0.
     */
    public static int getInt(MMKV mmkv, String key) {
        return getIntOrDefault(mmkv, key, 0);
    }

    public static int getIntOrDefault(MMKV mmkv, String key, int defaultValue) {
        return mmkv != null ? mmkv.getInt(key, defaultValue) : defaultValue;
    }

    public static int getIntFromDefault(String key) {
        return getInt(getDefaultStore(), key);
    }

    public static int getIntFromDefaultOr(String key, int defaultValue) {
        return getIntOrDefault(getDefaultStore(), key, defaultValue);
    }

    /**
     * An absent key reads as 0L, which is also the value getLongFromDefault falls back to.
     */
    public static long getLong(MMKV mmkv, String key) {
        return getLongOrDefault(mmkv, key, 0L);
    }

    public static long getLongOrDefault(MMKV mmkv, String key, long defaultValue) {
        return mmkv != null ? mmkv.getLong(key, defaultValue) : defaultValue;
    }
}
