/*
 * Gson-mapped shape of a remote configuration document: a "switch" object of boolean flags and a
 * "config" object of tuning values. Each Java field is bound to its JSON key by @SerializedName,
 * so renaming a Java field leaves the mapping intact while editing a key string breaks it. Fields
 * whose keys are absent from the JSON keep Java defaults: false for booleans, 0 for the int, and
 * null for boxed and String fields.
 */
package ad.splash.render;

import com.google.gson.annotations.SerializedName;

public class RemoteConfig {

    /**
     * Null when the JSON has no "switch" object, and the same holds for params and "config", so
     * readers must check before reaching into either.
     */
    @SerializedName("switch")
    public SwitchConfig switches;
    @SerializedName("config")
    public ParamConfig params;

    /**
     * Every flag is a primitive boolean, so a missing key and an explicit false cannot be told
     * apart.
     */
    public static final class SwitchConfig {
        @SerializedName("zjzjAdHd")
        public boolean zjzjAdEnabled;
        @SerializedName("gdtZdD")
        public boolean gdtZdEnabled;
        @SerializedName("ydqDbAdSxKg")
        public boolean ydqDbAdEnabled;
        @SerializedName("qpHyhKg")
        public boolean qpHyhEnabled;
        @SerializedName("clickAddParamKg")
        public boolean clickAddParamEnabled;
        @SerializedName("shGuideKg")
        public boolean shGuideEnabled;
        @SerializedName("oppoQyKg")
        public boolean oppoQyEnabled;
        @SerializedName("vivoZdXzKg")
        public boolean vivoZdXzEnabled;
        @SerializedName("adYmZdGb")
        public boolean adYmZdEnabled;
        @SerializedName("bdBiddingHc")
        public boolean bdBiddingEnabled;
        @SerializedName("tyJgHc")
        public boolean tyJgEnabled;
        @SerializedName("sjZfAdInfo")
        public boolean sjZfAdInfoEnabled;
        @SerializedName("scAppPkgName")
        public boolean scAppPkgNameEnabled;
        @SerializedName("lpGAdsKg")
        public boolean lpGAdsEnabled;
        @SerializedName("gbKyyDty")
        public boolean gbKyyDtyEnabled;
        @SerializedName("vivoZxrShakeKg")
        public boolean vivoZxrShakeEnabled;
    }

    /**
     * Mixes boxed and primitive types: the Integer and Float fields stay null when their key is
     * missing, so absent can be told from zero, while cpInterval is a primitive and reads 0 either
     * way.
     */
    public static final class ParamConfig {
        @SerializedName("kpQpKd")
        public String kpValue;
        /**
         * Unboxing this straight into an int throws NullPointerException when the key was absent.
         */
        @SerializedName("adShowNum")
        public Integer adShowCount;
        @SerializedName("cpJg")
        public int cpInterval;
        @SerializedName("adLogWords")
        public String adLogWords;
        @SerializedName("adFilterWords")
        public String adFilterWords;
        @SerializedName("adJgFilter")
        public String adIntervalFilter;
        @SerializedName("zjzjAdFyT")
        public Integer zjzjAdFreq;
        @SerializedName("rewardVideoJg")
        public Integer rewardVideoInterval;
        @SerializedName("ydqDbAdPz")
        public String ydqDbAdConfig;
        @SerializedName("ydqCyAdTlXsWxT")
        public Integer ydqCyAdTlShowCount;
        @SerializedName("ydqCyAdTlJg")
        public Integer ydqCyAdTlInterval;
        @SerializedName("scCpShowNum")
        public Integer scCpShowCount;
        @SerializedName("flZxCpShowNum")
        public Integer flZxCpShowCount;
        @SerializedName("ydqCyHcPz")
        public String ydqCyHcConfig;
        @SerializedName("jlSpGkCs")
        public Integer jlSpGkLimit;
        @SerializedName("adTypeTjGl")
        public String adTypeTjRatio;
        /**
         * Held as a Float, so fractional JSON numbers keep their fraction, unlike the Integer
         * fields.
         */
        @SerializedName("tjAr")
        public Float tjRatio;
        @SerializedName("jlJzNum")
        public Integer jlJzCount;
        @SerializedName("sfH5TzLj")
        public String sfH5Config;
        @SerializedName("lpGAdsPz")
        public String lpGAdsConfig;
        @SerializedName("dtyCsPz")
        public String dtyCsConfig;
        @SerializedName("cpGbAnPz")
        public String cpGbAnConfig;
        @SerializedName("jgXsTz")
        public String jgXsConfig;
        @SerializedName("xxlHyhGl")
        public String xxlHyhRatio;
        @SerializedName("payLj")
        public String payUrl;
        @SerializedName("clearApk")
        public String clearApk;
        @SerializedName("djBxNum")
        public Integer djBxCount;
    }
}
