/*
 * Settings of the remote config, filled through the chained Builder and handed to ConfigSdk.init;
 * ConfigHelper reads them to build each request's URL and query.
 */
package com.drarorix.config;

public class ConfigOptions {
    public int channelId;
    public String appKey;
    public String host;
    public String installChannel;
    public long installTime;
    /**
     * Optional; when null, requests carry no firstLaunchTime or umid.
     */
    public IConfigCallback configCallback;

    public static class Builder {
        /**
         * The builder holds one instance and build returns it, so setters called after build still
         * change the built options.
         */
        private final ConfigOptions options = new ConfigOptions();

        public Builder setChannelId(int channelId) {
            options.channelId = channelId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            options.appKey = appKey;
            return this;
        }

        public Builder setHost(String host) {
            options.host = host;
            return this;
        }

        public Builder setInstallChannel(String installChannel) {
            options.installChannel = installChannel;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            options.installTime = installTime;
            return this;
        }

        public Builder setConfigCallback(IConfigCallback configCallback) {
            options.configCallback = configCallback;
            return this;
        }

        public ConfigOptions build() {
            return options;
        }
    }
}
