package com.drarorix.config;

import org.json.JSONObject;

/**
 * The values of a remote config answer by key; a value that is JSON comes back as its JSON text.
 */
public class ConfigDataResult {

    private final JSONObject values;

    public ConfigDataResult(JSONObject values) {
        this.values = values;
    }

    public String getString(String key, String defaultValue) {
        return values.isNull(key) ? defaultValue : values.optString(key, defaultValue);
    }
}
