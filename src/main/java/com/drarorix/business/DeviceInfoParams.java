/*
 * Carries three device identifiers in public fields, filled through a Builder whose setters each
 * return the builder so the calls chain.
 */
package com.drarorix.business;

/**
 * The device identifiers handed to the ad layer at init.
 */
public class DeviceInfoParams {
    public String imei;
    public String androidId;
    public String macAddress;

    public static class Builder {
        /**
         * Every setter writes into this one instance and build returns it, so a setter called
         * after build still changes the object already handed out.
         */
        private final DeviceInfoParams params = new DeviceInfoParams();

        public Builder imei(String imei) {
            params.imei = imei;
            return this;
        }

        public Builder androidId(String androidId) {
            params.androidId = androidId;
            return this;
        }

        public Builder macAddress(String macAddress) {
            params.macAddress = macAddress;
            return this;
        }

        public DeviceInfoParams build() {
            return params;
        }
    }
}
