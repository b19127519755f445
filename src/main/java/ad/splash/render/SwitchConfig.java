package ad.splash.render;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.drarorix.business.helper.ConfigHelper;

/**
 * A remote switch by its JSON key in the remote config's "switch" object; off when absent.
 */
public class SwitchConfig {
    public static boolean isOn(String key) {
        JsonObject remote = ConfigHelper.getRemoteConfigJson();
        if (remote == null || !remote.has("switch") || !remote.get("switch").isJsonObject()) {
            return false;
        }
        JsonElement value = remote.getAsJsonObject("switch").get(key);
        try {
            return value != null && value.isJsonPrimitive() && value.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
