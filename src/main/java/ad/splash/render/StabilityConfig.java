/*
 * An immutable pair of values made only through Builder; a field that was never set stays null.
 */
package ad.splash.render;

/**
 * Who the stability records belong to: the app's name and its business type.
 */
public class StabilityConfig {

    private final String appName;
    private final String businessType;

    private StabilityConfig(Builder builder) {
        appName = builder.appName;
        businessType = builder.businessType;
    }

    public String getAppName() {
        return appName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public static class Builder {
        private String appName;
        private String businessType;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * Copies the builder's current values, so calling setters on the same builder later leaves
         * configs already built unchanged, and one builder can build several configs.
         */
        public StabilityConfig build() {
            return new StabilityConfig(this);
        }
    }
}
