/*
 * Collects arguments into one Bundle through chained put calls, each of which returns the same
 * builder.
 */
package ad.splash.render;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a Bundle of arguments in one chain.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * Hands back the held Bundle itself, not a copy, so a put made after build still changes the
     * Bundle the caller got.
     */
    public Bundle build() {
        return bundle;
    }
}
