/*
 * Flattens an ad network's view tree into a string map and checks it against the configured filter
 * words. parseFields joins every TextView's text into one "text" entry, and it adds the
 * String-keyed fields of any Map tags. toFilterEntity then searches that text for the common
 * words, then for the words of the advertiser the map names. It records the first hit in an
 * AdLogFilterEntity, and getValue lets it treat a missing key as "".
 */
package ad.splash.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorix.business.entity.AdFilterConfigEntity;
import com.drarorix.business.entity.AdLogFilterEntity;
import com.drarorix.business.helper.ConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what an ad network's own view shows: the texts on it (under "text"), and any string
 * fields a network puts on a view as a Map tag (e.g. interactionType, the app package, the link).
 */
public class AdViewParser {
    public static final String KEY_TEXT = "text";
    public static final String KEY_PACKAGE = "bus_filter_package_name";
    public static final String KEY_URL = "bus_filter_url";

    public static Map<String, String> parseFields(View view) {
        Map<String, String> fields = new HashMap<>();
        StringBuilder text = new StringBuilder();
        // Depth-first, so texts follow tree order: "Open" then "App" build "Open App ", trimmed to
        // "Open App". KEY_TEXT is put afterwards, so it replaces any "text" key a tag supplied.
        collect(view, fields, text);
        fields.put(KEY_TEXT, text.toString().trim());
        return fields;
    }

    private static void collect(View view, Map<String, String> fields, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        }
        // Only entries with a String key and a non-null value are kept. A later view in the walk
        // overwrites an earlier one's value for the same key.
        if (view.getTag() instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) view.getTag()).entrySet()) {
                if (e.getKey() instanceof String && e.getValue() != null) {
                    fields.put((String) e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), fields, text);
            }
        }
    }

    /**
     * Whether the ad's texts hold a word of the ad filter config: its common words, and the extra
     * words of the advertiser the fields name (key "advertise").
     */
    public static AdLogFilterEntity toFilterEntity(Map<String, String> fields) {
        AdLogFilterEntity entity = new AdLogFilterEntity();
        AdFilterConfigEntity config = ConfigHelper.getFilterConfig();
        String text = getValue(fields, KEY_TEXT);
        // With no config, no app section or no text, the entity is returned as created, with no
        // hit recorded.
        if (config == null || config.appConfig == null || TextUtils.isEmpty(text)) {
            return entity;
        }
        AdFilterConfigEntity.AdFilterConfigTypeEntity app = config.appConfig;
        // Common words are checked before advertiser words, and the first match ends the search.
        if (app.commonWords != null) {
            for (String word : app.commonWords) {
                if (hit(entity, text, word)) {
                    return entity;
                }
            }
        }
        if (app.extraAdvertises != null) {
            for (AdFilterConfigEntity.AdFilterConfigTypeEntity.AdFilterAdvertiseConfigEntity extra : app.extraAdvertises) {
                // A missing "advertise" field is read as "", so only a config entry with an equal
                // advertiser name takes part.
                if (extra != null && extra.words != null && TextUtils.equals(extra.advertise, getValue(fields, "advertise"))) {
                    for (String word : extra.words) {
                        if (hit(entity, text, word)) {
                            return entity;
                        }
                    }
                }
            }
        }
        return entity;
    }

    private static boolean hit(AdLogFilterEntity entity, String text, String word) {
        // Empty words are skipped because contains("") is true for any text and would flag every
        // ad.
        if (!TextUtils.isEmpty(word) && text.contains(word)) {
            entity.needFilter = true;
            entity.filter_key_guolv = word;
            return true;
        }
        return false;
    }

    public static String getValue(Map<String, String> fields, String key) {
        String value = fields == null ? null : fields.get(key);
        return value == null ? "" : value;
    }
}
