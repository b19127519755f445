package ad.splash.render;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * On/off switches by name (the ad platforms "gromore", "gdt", "ks", "bd", ...). A feature is on
 * unless its name is in the stored set of disabled features; the answers come from the set read at
 * init or at the last refresh.
 */
public class FeatureFlags {

    private static final String KEY_DISABLED_FEATURES = "disabled_features";
    private static volatile Set<String> disabled = Collections.emptySet();

    public static void init(Context context) {
        refresh();
    }

    /**
     * Reads the stored set again, so a change written since takes effect.
     */
    public static void refresh() {
        Set<String> stored = MmkvHelper.getStringSetFromDefault(KEY_DISABLED_FEATURES);
        disabled = stored == null ? Collections.<String>emptySet() : new HashSet<>(stored);
    }

    public static boolean isFeatureEnabled(String feature) {
        return !disabled.contains(feature);
    }
}
