/*
 * Builder gathers the position id and optional settings; build copies them into final fields.
 */
package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's request parameters.
 */
public class AdParams {
    public final String positionId;
    public final String wxAppId;
    public final int fetchTimeout;
    public final int splashOrientation;

    private AdParams(Builder b) {
        positionId = b.positionId;
        wxAppId = b.wxAppId;
        fetchTimeout = b.fetchTimeout;
        splashOrientation = b.splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private String wxAppId;
        private int fetchTimeout;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setWxAppid(String v) { wxAppId = v; return this; }
        public Builder setFetchTimeout(int v) { fetchTimeout = v; return this; }
        public Builder setSplashOrientation(int v) { splashOrientation = v; return this; }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
