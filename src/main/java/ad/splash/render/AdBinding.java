package ad.splash.render;

import java.util.HashMap;
import java.util.Map;

/**
 * How an ad's views are laid out for the network: the root and media view ids and extra views.
 */
public class AdBinding {
    public final AdBindingParams params;

    public AdBinding(AdBindingParams params) {
        this.params = params;
    }

    public static class AdBindingParams {
        public int containerId;
        public int mediaViewId;
        public final Map<String, Object> extras = new HashMap<>();
    }
}
