/*
 * Bundles the settings for one express ad request: slot name, tag, host Activity, size, callback,
 * container, preload and cache options, and several boolean mode flags. A Builder gathers values
 * through chained setters. build then passes the Builder to the constructor, which copies each
 * field across. The result keeps public mutable fields, so later code can change them after build.
 */
package com.drarorix.business.express;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import b.s.y.h.e.ExpressPreloadListener;

@Keep
public class ExpressConfig {


    public String adName;
    public String tag;
    public Activity activity;
    /**
     * Stored as given; nothing here checks for zero or negative sizes.
     */
    public int viewWidth, viewHeight;
    public IExpressCallback callback;
    public ViewGroup container;
    public ExpressPreloadListener preLoadListener;
    public boolean isPreLoad;

    public String preLoadTag;

    public boolean useCache;

    /**
     * Starts as an empty string rather than null. The constructor overwrites it with the Builder's
     * value, which is also empty unless cacheTag was called.
     */
    public String cacheTag = "";

    public int requestStyle = 0;

    public boolean isNovelUpDown;

    public boolean isNovelBotRefresh;

    public boolean isGetEcpm = false;

    public boolean isWeatherHour;

    public boolean isSpecRefresh;

    /**
     * Each setter stores one value and returns the same Builder. Values never set keep their
     * defaults: null, 0, false, or the empty cacheTag.
     */
    @Keep
    public static class Builder {

        private String adName;
        private String tag;
        private Activity activity;
        private int viewWidth, viewHeight;
        private IExpressCallback callback;
        private ViewGroup container;
        private ExpressPreloadListener preLoadListener;
        private boolean isPreLoad;

        private String preLoadTag;

        private boolean useCache;

        private String cacheTag = "";

        private int requestStyle = 0;

        private boolean isGetEcpm = false;

        private boolean isNovelUpDown;

        private boolean isNovelBotRefresh;

        private boolean isWeatherHour;

        private boolean isSpecRefresh;

        public Builder() {

        }

        /**
         * Can be called more than once, and each call returns a new ExpressConfig holding the
         * current values. Objects such as the Activity, container and callback are shared by
         * reference, not copied.
         */
        public ExpressConfig build() {
            return new ExpressConfig(this);
        }

        public Builder setAdName(String adName) {
            this.adName = adName;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public Builder setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        /**
         * Generic only so that any IExpressCallback subtype is accepted; it is stored as the
         * interface type.
         */
        public <T extends IExpressCallback> Builder setCallback(T callback) {
            this.callback = callback;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPreLoadListener(ExpressPreloadListener preLoadListener) {
            this.preLoadListener = preLoadListener;
            return this;
        }

        public Builder setIsPreLoad(boolean isPreLoad) {
            this.isPreLoad = isPreLoad;
            return this;
        }

        public Builder setPreLoadTag(String preLoadTag) {
            this.preLoadTag = preLoadTag;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder cacheTag(String cacheTag) {
            this.cacheTag = cacheTag;
            return this;
        }

        public Builder setRequestStyle(int requestStyle) {
            this.requestStyle = requestStyle;
            return this;
        }

        public Builder isNovelUpDown(boolean isNovelUpDown) {
            this.isNovelUpDown = isNovelUpDown;
            return this;
        }

        public Builder isNovelBotRefresh(boolean isNovelBotRefresh) {
            this.isNovelBotRefresh = isNovelBotRefresh;
            return this;
        }

        public Builder setIsGetEcpm(boolean isGetEcpm) {
            this.isGetEcpm = isGetEcpm;
            return this;
        }

        public Builder isWeatherHour(boolean isWeatherHour) {
            this.isWeatherHour = isWeatherHour;
            return this;
        }

        public Builder isSpecRefresh(boolean isSpecRefresh) {
            this.isSpecRefresh = isSpecRefresh;
            return this;
        }
    }

    /**
     * Public, so a config can also be made straight from a Builder. It reads the Builder's private
     * fields, which Java allows for a nested class, and copies all eighteen values.
     */
    public ExpressConfig(Builder builder) {
        this.adName = builder.adName;
        this.activity = builder.activity;
        this.callback = builder.callback;
        this.viewWidth = builder.viewWidth;
        this.viewHeight = builder.viewHeight;
        this.container = builder.container;
        this.tag = builder.tag;

        this.preLoadListener = builder.preLoadListener;
        this.isPreLoad = builder.isPreLoad;
        this.preLoadTag = builder.preLoadTag;
        this.useCache = builder.useCache;
        this.cacheTag = builder.cacheTag;
        this.requestStyle = builder.requestStyle;
        this.isNovelUpDown = builder.isNovelUpDown;
        this.isNovelBotRefresh = builder.isNovelBotRefresh;
        this.isGetEcpm = builder.isGetEcpm;
        this.isWeatherHour = builder.isWeatherHour;
        this.isSpecRefresh = builder.isSpecRefresh;

    }


}
