/*
 * Holds the channel exchange settings as public fields. Builder fills one instance through chained
 * setters, and build() returns that same instance. As a result, a setter called after build()
 * still changes the object already returned. Strings that are never set stay null, and versionCode
 * stays 0.
 */
package com.melvetro.channel;

/**
 * The channel exchange's settings: the server's host and who is asking (app id, package, versions).
 */
public class CInitConfigure {
    public String host;
    public String appId;
    public String versionName;
    public String installVersionName;
    public int versionCode;
    public String packageName;

    public static class Builder {
        /**
         * Each Builder owns exactly one configure, created up front.
         */
        private final CInitConfigure configure = new CInitConfigure();

        public Builder setHost(String host) {
            configure.host = host;
            return this;
        }

        public Builder setAppId(String appId) {
            configure.appId = appId;
            return this;
        }

        public Builder setVersionName(String versionName) {
            configure.versionName = versionName;
            return this;
        }

        public Builder setInstallVersionName(String installVersionName) {
            configure.installVersionName = installVersionName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            configure.versionCode = versionCode;
            return this;
        }

        public Builder setPackageName(String packageName) {
            configure.packageName = packageName;
            return this;
        }

        public CInitConfigure build() {
            return configure;
        }
    }
}
