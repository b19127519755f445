package ad.splash.render;

import android.content.Context;
import android.text.TextUtils;

/**
 * The install's one id (umid): made once, kept in the default MMKV store, and handed to the SDKs,
 * the process-wide config and the crash records.
 */
public class UmidProvider {

    private static final String KEY_UMID = "umid";
    private static volatile String umid;

    /**
     * Loads the stored id, or makes and stores one on the first start.
     */
    public static void init(Context context) {
        getUmid();
    }

    public static synchronized String getUmid() {
        if (TextUtils.isEmpty(umid)) {
            String stored = MmkvHelper.getStringFromDefaultOr(KEY_UMID, "");
            if (TextUtils.isEmpty(stored)) {
                stored = IdGenerator.generateId();
                MmkvHelper.putStringToDefault(KEY_UMID, stored);
            }
            umid = stored;
        }
        return umid;
    }

    /**
     * The umid becomes the process's guid, so one id stands for the install.
     */
    public static void register(Context context) {
        GlobalConfig.setGuid(getUmid());
    }

    /**
     * From here on, uncaught exceptions are recorded with the umid before they go on.
     */
    public static void attachCrashManager(Context context, CrashManager crashManager) {
        crashManager.attach(context, getUmid());
    }
}
