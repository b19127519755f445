package ad.splash.render;

import android.app.Application;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Set;

/**
 * Null-tolerant MMKV wrappers: with a null store, puts, removes and clears do nothing, and gets
 * return the caller's default. getStore returns null for an empty or null id.
 */
public class MmkvHelper {

    private static final String DEFAULT_STORE_ID = "main";
    private static final String THEME_STORE_ID = "theme";
    /**
     * Holds one MMKV instance per store id, opened on first use and kept for the life of the
     * process.
     */
    private static HashMap<String, MMKV> storeCache = new HashMap<>(16);

    public static long getLongFromDefault(String str) {
        return getLong(getDefaultStore(), str);
    }

    public static long getLongFromDefaultOr(String str, long j) {
        return getLongOrDefault(getDefaultStore(), str, j);
    }

    public static MMKV getDefaultStore() {
        return getStore(DEFAULT_STORE_ID);
    }

    /**
     * An empty or null id yields null, which the wrappers turn into a no-op or the default value.
     */
    public static MMKV getStore(String str) {
        MMKV mmkv = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (storeCache == null) {
            // The map is rebuilt only if it was set to null; the lookup is skipped because a new
            // map holds nothing.
            storeCache = new HashMap<>(16);
        } else {
            mmkv = storeCache.get(str);
        }
        if (mmkv != null) {
            return mmkv;
        }
        // Cached so later calls with the same id reuse this instance instead of opening it again.
        MMKV mmkv2 = MMKV.mmkvWithID(str, 2);
        storeCache.put(str, mmkv2);
        return mmkv2;
    }

    /**
     * Returns null when the store is null or no value is stored under the key.
     */
    public static <T extends Parcelable> T decodeParcelable(MMKV mmkv, String str, Class<T> cls) {
        if (mmkv != null) {
            return (T) mmkv.decodeParcelable(str, cls);
        }
        return null;
    }

    public static <T extends Parcelable> T getParcelable(String str, Class<T> cls) {
        return (T) decodeParcelable(getDefaultStore(), str, cls);
    }

    public static String getString(MMKV mmkv, String str) {
        return getStringOrDefault(mmkv, str, null);
    }

    public static String getStringOrDefault(MMKV mmkv, String str, String str2) {
        return mmkv != null ? mmkv.getString(str, str2) : str2;
    }

    public static String getStringFromDefault(String str) {
        return getString(getDefaultStore(), str);
    }

    public static String getStringFromDefaultOr(String str, String str2) {
        return getStringOrDefault(getDefaultStore(), str, str2);
    }

    public static Set<String> getStringSet(MMKV mmkv, String str) {
        return getStringSetOrDefault(mmkv, str, null);
    }

    public static Set<String> getStringSetOrDefault(MMKV mmkv, String str, Set<String> set) {
        return mmkv != null ? mmkv.getStringSet(str, set) : set;
    }

    public static Set<String> getStringSetFromDefault(String str) {
        return getStringSet(getDefaultStore(), str);
    }

    public static Set<String> getStringSetFromDefaultOr(String str, Set<String> set) {
        return getStringSetOrDefault(getDefaultStore(), str, set);
    }

    /**
     * A separate store id, so keys here never collide with keys in the default "main" store.
     */
    public static MMKV getThemeStore() {
        return getStore(THEME_STORE_ID);
    }

    /**
     * A null application is ignored. MMKV.initialize must run before getStore opens any store.
     */
    public static void initialize(Application application) {
        if (application == null) {
            return;
        }
        MMKV.initialize(application);
    }

    public static void putBoolean(MMKV mmkv, String str, boolean z) {
        if (mmkv != null) {
            mmkv.putBoolean(str, z);
        }
    }

    public static void putBooleanToDefault(String str, boolean z) {
        putBoolean(getDefaultStore(), str, z);
    }

    public static void putBytes(MMKV mmkv, String str, byte[] bArr) {
        if (mmkv != null) {
            mmkv.putBytes(str, bArr);
        }
    }

    public static void putBytesToDefault(String str, byte[] bArr) {
        putBytes(getDefaultStore(), str, bArr);
    }

    public static void encodeDouble(MMKV mmkv, String str, double d) {
        if (mmkv != null) {
            mmkv.encode(str, d);
        }
    }

    public static void encodeDoubleToDefault(String str, double d) {
        encodeDouble(getDefaultStore(), str, d);
    }

    public static void putFloat(MMKV mmkv, String str, float f) {
        if (mmkv != null) {
            mmkv.putFloat(str, f);
        }
    }

    public static void putFloatToDefault(String str, float f) {
        putFloat(getDefaultStore(), str, f);
    }

    public static void putInt(MMKV mmkv, String str, int i) {
        if (mmkv != null) {
            mmkv.putInt(str, i);
        }
    }

    public static void putIntToDefault(String str, int i) {
        putInt(getDefaultStore(), str, i);
    }

    /**
     * Wipes every key in the "main" store, including keys not written through this class.
     */
    public static void clearDefault() {
        clear(getDefaultStore());
    }

    public static void putLong(MMKV mmkv, String str, long j) {
        if (mmkv != null) {
            mmkv.putLong(str, j);
        }
    }

    public static void clear(MMKV mmkv) {
        if (mmkv != null) {
            mmkv.clear();
        }
    }

    public static void putLongToDefault(String str, long j) {
        putLong(getDefaultStore(), str, j);
    }

    public static boolean contains(MMKV mmkv, String str) {
        if (mmkv != null) {
            return mmkv.contains(str);
        }
        return false;
    }

    public static void encodeParcelable(MMKV mmkv, String str, Parcelable parcelable) {
        if (mmkv != null) {
            mmkv.encode(str, parcelable);
        }
    }

    public static boolean containsInDefault(String str) {
        return contains(getDefaultStore(), str);
    }

    public static void encodeParcelableToDefault(String str, Parcelable parcelable) {
        encodeParcelable(getDefaultStore(), str, parcelable);
    }

    public static boolean getBoolean(MMKV mmkv, String str) {
        return getBooleanOrDefault(mmkv, str, false);
    }

    public static void putString(MMKV mmkv, String str, String str2) {
        if (mmkv != null) {
            mmkv.putString(str, str2);
        }
    }

    public static boolean getBooleanOrDefault(MMKV mmkv, String str, boolean z) {
        return mmkv != null ? mmkv.getBoolean(str, z) : z;
    }

    public static void putStringToDefault(String str, String str2) {
        putString(getDefaultStore(), str, str2);
    }

    public static boolean getBooleanFromDefault(String str) {
        return getBoolean(getDefaultStore(), str);
    }

    public static void putStringSet(MMKV mmkv, String str, Set<String> set) {
        if (mmkv != null) {
            mmkv.putStringSet(str, set);
        }
    }

    public static boolean getBooleanFromDefaultOr(String str, boolean z) {
        return getBooleanOrDefault(getDefaultStore(), str, z);
    }

    public static void putStringSetToDefault(String str, Set<String> set) {
        putStringSet(getDefaultStore(), str, set);
    }

    public static byte[] getBytes(MMKV mmkv, String str) {
        return getBytesOrDefault(mmkv, str, null);
    }

    public static void remove(MMKV mmkv, String str) {
        if (mmkv != null) {
            mmkv.remove(str);
        }
    }

    public static byte[] getBytesOrDefault(MMKV mmkv, String str, byte[] bArr) {
        return mmkv != null ? mmkv.getBytes(str, bArr) : bArr;
    }

    public static void removeFromDefault(String str) {
        remove(getDefaultStore(), str);
    }

    public static byte[] getBytesFromDefault(String str) {
        return getBytes(getDefaultStore(), str);
    }

    public static byte[] getBytesFromDefaultOr(String str, byte[] bArr) {
        return getBytesOrDefault(getDefaultStore(), str, bArr);
    }

    public static double getDouble(MMKV mmkv, String str) {
        return getDoubleOrDefault(mmkv, str, 0.0d);
    }

    /**
     * Reads with decodeDouble to pair with encodeDouble, which writes through encode.
     */
    public static double getDoubleOrDefault(MMKV mmkv, String str, double d) {
        return mmkv != null ? mmkv.decodeDouble(str, d) : d;
    }

    public static double getDoubleFromDefault(String str) {
        return getDouble(getDefaultStore(), str);
    }

    public static double getDoubleFromDefaultOr(String str, double d) {
        return getDoubleOrDefault(getDefaultStore(), str, d);
    }

    public static float getFloat(MMKV mmkv, String str) {
        return getFloatOrDefault(mmkv, str, 0.0f);
    }

    public static float getFloatOrDefault(MMKV mmkv, String str, float f) {
        return mmkv != null ? mmkv.getFloat(str, f) : f;
    }

    public static float getFloatFromDefault(String str) {
        return getFloat(getDefaultStore(), str);
    }

    public static float getFloatFromDefaultOr(String str, float f) {
        return getFloatOrDefault(getDefaultStore(), str, f);
    }

    /**
     * Defaults for an absent key or a null store: 0 here, 0L for long, 0.0 for float and double,
     * false for boolean, and null for string, set and bytes.
     */
    public static int getInt(MMKV mmkv, String str) {
        return getIntOrDefault(mmkv, str, 0);
    }

    public static int getIntOrDefault(MMKV mmkv, String str, int i) {
        return mmkv != null ? mmkv.getInt(str, i) : i;
    }

    public static int getIntFromDefault(String str) {
        return getInt(getDefaultStore(), str);
    }

    public static int getIntFromDefaultOr(String str, int i) {
        return getIntOrDefault(getDefaultStore(), str, i);
    }

    public static long getLong(MMKV mmkv, String str) {
        return getLongOrDefault(mmkv, str, 0L);
    }

    public static long getLongOrDefault(MMKV mmkv, String str, long j) {
        return mmkv != null ? mmkv.getLong(str, j) : j;
    }
}
