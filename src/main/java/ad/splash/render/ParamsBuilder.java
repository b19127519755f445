package ad.splash.render;

import android.os.Bundle;

/**
 * Builds the argument Bundle of a hosted fragment: create().put(key, value).build().
 */
public class ParamsBuilder {

    private final Bundle bundle = new Bundle();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
