/*
 * Reads the app's channel, channel number, version name, version code and first-run version. The
 * channel and user version live in the default MMKV store; the rest come from the package manager
 * for the running package. A failed package lookup yields empty values (an empty Bundle or a null
 * PackageInfo) rather than an exception.
 */
package ad.splash.render;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velsario.ifestarms.CCApp;

/**
 * The app's channel and versions. The channel is the one the channel exchange saved, else the
 * build's channel (manifest meta-data CHANNEL), else DEFAULT_CHANNEL; its number is the meta-data
 * CHANNEL_ID. The user version is the version name this install first ran with.
 */
public class ChannelConfig {

    public static final String DEFAULT_CHANNEL = "official";
    private static final String KEY_CHANNEL = "app_channel";
    private static final String KEY_USER_VERSION = "user_version";

    public static String getChannel(Context context) {
        // A saved non-empty channel wins over the manifest, so once saveChannel has run, its value
        // replaces the build's channel.
        String saved = MmkvHelper.getStringFromDefaultOr(KEY_CHANNEL, "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String channel = metaData(context).getString("CHANNEL");
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static String getCalChannel(Context context) {
        return getChannel(context);
    }

    public static int getChannelId(Application application) {
        // Gives 0 when CHANNEL_ID is missing or the meta-data cannot be read.
        return metaData(application).getInt("CHANNEL_ID", 0);
    }

    public static void saveChannel(String channel) {
        // A null or empty channel is not saved, so it cannot clear one saved earlier.
        if (!TextUtils.isEmpty(channel)) {
            MmkvHelper.putStringToDefault(KEY_CHANNEL, channel);
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Gives 0 when the package lookup failed.
        return info != null ? info.versionCode : 0;
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static String getUserVersion() {
        // The first call on an install stores the current version name. Later calls return that
        // stored name, even after the app is updated.
        String version = MmkvHelper.getStringFromDefaultOr(KEY_USER_VERSION, "");
        if (TextUtils.isEmpty(version)) {
            version = getVersionName();
            MmkvHelper.putStringToDefault(KEY_USER_VERSION, version);
        }
        return version;
    }

    public static String getPackageName() {
        return CCApp.instance.getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            return CCApp.instance.getPackageManager().getPackageInfo(CCApp.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none. Bundle.EMPTY spares the getString
            // and getInt callers a null check.
            return metaData != null ? metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
