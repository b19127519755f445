package ad.splash.render;

import android.os.Bundle;

/**
 * The extras of an activity launch: a class travels as a Serializable, a bundle as itself.
 */
public class IntentParamsBuilder {

    private final Bundle extras = new Bundle();

    public static IntentParamsBuilder create() {
        return new IntentParamsBuilder();
    }

    public IntentParamsBuilder putClass(String key, Class<?> value) {
        extras.putSerializable(key, value);
        return this;
    }

    public IntentParamsBuilder putBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public Bundle build() {
        return extras;
    }
}
