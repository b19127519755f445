/*
 * Holds the ad layer's settings as public mutable fields that the nested Builder fills. Each
 * setter writes one field and returns the builder for chaining. BusinessSdk.init stores the built
 * object and copies supportVivoAd and wxAppId from it into its own statics. It also reads
 * firstLaunchTime when no first start is stored yet. BusinessSdk.initForWhiteDevice later
 * overwrites all ten support flags on the stored object in place.
 */
package com.drarorix.business;

import com.drarorix.business.interfaces.IAdErrorCallback;
import com.drarorix.business.interfaces.IBusAdListener;
import com.drarorix.business.interfaces.IXmAdRenderCallback;

/**
 * The ad layer's settings: the app ids of each ad network, the app's host, channel and device
 * identifiers, the callbacks into the app, and which networks are switched on.
 */
public class BusinessConfig {
    /**
     * Ids and keys that are never set stay null.
     */
    public String csjAppId, gdtAppId, ksAppId, bdAppId, oppoAppId, vivoAppId;
    public String topOnAppId, topOnAppKey, ryAppId, ryAppKey;
    public String appName, host, channel, httpKey, imei, androidId, wxAppId, hmdPkg, dType;
    /** In seconds; -1 leaves it to the ad layer, which records the first start itself. */
    public long firstLaunchTime = -1L;
    /**
     * Both default to false and 0 when the builder does not set them.
     */
    public boolean ignoreHgCheck;
    public int hgCheckLimit;
    public DeviceInfoParams deviceInfo;
    /**
     * The three callbacks stay null unless set.
     */
    public IBusAdListener adListener;
    public IXmAdRenderCallback xmAdRenderCallback;
    public IAdErrorCallback adErrorCallback;
    /**
     * All ten flags start false, and each one can be replaced later by
     * BusinessSdk.initForWhiteDevice.
     */
    public boolean supportBdAd, supportGdtAd, supportHwAd, supportKsAd, supportOppoAd;
    public boolean supportXmAd, supportVivoAd, supportGmAd, supportTopOnAd, supportRyAd;
    /**
     * Both default to false.
     */
    public boolean action, screenShot;

    public static class Builder {
        /**
         * Each builder owns exactly one config object from the moment the builder is created.
         */
        private final BusinessConfig c = new BusinessConfig();

        public Builder setCsjAppId(String v) { c.csjAppId = v; return this; }
        public Builder setGdtAppId(String v) { c.gdtAppId = v; return this; }
        public Builder setKsAppId(String v) { c.ksAppId = v; return this; }
        public Builder setBdAppId(String v) { c.bdAppId = v; return this; }
        public Builder setOppoAppId(String v) { c.oppoAppId = v; return this; }
        public Builder setVivoAppId(String v) { c.vivoAppId = v; return this; }
        public Builder setTopOnAppId(String v) { c.topOnAppId = v; return this; }
        public Builder setTopOnAppKey(String v) { c.topOnAppKey = v; return this; }
        public Builder setRyAppId(String v) { c.ryAppId = v; return this; }
        public Builder setRyAppKey(String v) { c.ryAppKey = v; return this; }
        public Builder setAppName(String v) { c.appName = v; return this; }
        public Builder setHost(String v) { c.host = v; return this; }
        public Builder setChannel(String v) { c.channel = v; return this; }
        public Builder setHttpKey(String v) { c.httpKey = v; return this; }
        /**
         * With 0 or below, BusinessSdk.init stores the current time in seconds instead, and only
         * when no first start is stored yet.
         */
        public Builder setFirstLaunchTime(long v) { c.firstLaunchTime = v; return this; }
        public Builder setImei(String v) { c.imei = v; return this; }
        public Builder setAndroidId(String v) { c.androidId = v; return this; }
        /**
         * Despite its name, this setter fills deviceInfo.
         */
        public Builder controller(DeviceInfoParams v) { c.deviceInfo = v; return this; }
        public Builder ignoreHgCheck(boolean v) { c.ignoreHgCheck = v; return this; }
        public Builder hgCheckLimit(int v) { c.hgCheckLimit = v; return this; }
        public Builder dType(String v) { c.dType = v; return this; }
        /**
         * This setter fills adListener.
         */
        public Builder setAdClickListener(IBusAdListener v) { c.adListener = v; return this; }
        public Builder supportBdAd(boolean v) { c.supportBdAd = v; return this; }
        public Builder supportGdtAd(boolean v) { c.supportGdtAd = v; return this; }
        public Builder supportHwAd(boolean v) { c.supportHwAd = v; return this; }
        public Builder supportKsAd(boolean v) { c.supportKsAd = v; return this; }
        public Builder supportOppoAd(boolean v) { c.supportOppoAd = v; return this; }
        public Builder supportXmAd(boolean v) { c.supportXmAd = v; return this; }
        public Builder supportVivoAd(boolean v) { c.supportVivoAd = v; return this; }
        public Builder supportGmAd(boolean v) { c.supportGmAd = v; return this; }
        public Builder supportTopOnAd(boolean v) { c.supportTopOnAd = v; return this; }
        public Builder supportRyAd(boolean v) { c.supportRyAd = v; return this; }
        public Builder setAction(boolean v) { c.action = v; return this; }
        public Builder setHmdPkg(String v) { c.hmdPkg = v; return this; }
        public Builder setScreenShot(boolean v) { c.screenShot = v; return this; }
        /**
         * BusinessSdk.init copies this value into its own static wxAppId, so a change made after
         * init does not reach that copy.
         */
        public Builder setWxAppId(String v) { c.wxAppId = v; return this; }
        public Builder setXmAdRenderCallback(IXmAdRenderCallback v) { c.xmAdRenderCallback = v; return this; }
        public Builder setAdErrorCallback(IAdErrorCallback v) { c.adErrorCallback = v; return this; }

        /**
         * Returns the builder's own instance rather than a copy, so calling build twice gives the
         * same object, and setters called afterwards still change it.
         */
        public BusinessConfig build() {
            return c;
        }
    }
}
