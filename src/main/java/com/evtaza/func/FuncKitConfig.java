/*
 * Holds the function kit's settings, which are set through the Builder and stay fixed once built,
 * since the fields are final and have no setters.
 */
package com.evtaza.func;

/**
 * The function kit's settings: the key of its server calls, the host app's package and logging.
 */
public class FuncKitConfig {

    private final String httpKey;
    private final String packageName;
    private final boolean logEnable;

    private FuncKitConfig(Builder builder) {
        httpKey = builder.httpKey;
        packageName = builder.packageName;
        logEnable = builder.logEnable;
    }

    /**
     * Each setter returns the builder so calls can chain; a value never set stays null, or false
     * for logging.
     */
    public static class Builder {
        private String httpKey;
        private String packageName;
        private boolean logEnable;

        public Builder setHttpKey(String httpKey) {
            this.httpKey = httpKey;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        /**
         * Copies the builder's values as they are now, so later setter calls on this builder leave
         * a config already built unchanged.
         */
        public FuncKitConfig build() {
            return new FuncKitConfig(this);
        }
    }
}
