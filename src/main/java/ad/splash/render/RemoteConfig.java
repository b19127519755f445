package ad.splash.render;

public class RemoteConfig {

    @JsonKey("switch")
    public SwitchConfig switches;
    @JsonKey("config")
    public ParamConfig params;

    /**
     * Boolean switches are primitives, so a switch the parser never sets reads as false.
     */
    public static final class SwitchConfig {
        @JsonKey("zjzjAdHd")
        public boolean zjzjAdEnabled;
        @JsonKey("gdtZdD")
        public boolean gdtZdEnabled;
        @JsonKey("ydqDbAdSxKg")
        public boolean ydqDbAdEnabled;
        @JsonKey("qpHyhKg")
        public boolean qpHyhEnabled;
        @JsonKey("clickAddParamKg")
        public boolean clickAddParamEnabled;
        @JsonKey("shGuideKg")
        public boolean shGuideEnabled;
        @JsonKey("oppoQyKg")
        public boolean oppoQyEnabled;
        @JsonKey("vivoZdXzKg")
        public boolean vivoZdXzEnabled;
        @JsonKey("adYmZdGb")
        public boolean adYmZdEnabled;
        @JsonKey("bdBiddingHc")
        public boolean bdBiddingEnabled;
        @JsonKey("tyJgHc")
        public boolean tyJgEnabled;
        @JsonKey("sjZfAdInfo")
        public boolean sjZfAdInfoEnabled;
        @JsonKey("scAppPkgName")
        public boolean scAppPkgNameEnabled;
        @JsonKey("lpGAdsKg")
        public boolean lpGAdsEnabled;
        @JsonKey("gbKyyDty")
        public boolean gbKyyDtyEnabled;
        @JsonKey("vivoZxrShakeKg")
        public boolean vivoZxrShakeEnabled;
    }

    /**
     * A key the parser never sets leaves Integer, Float and String fields null, while cpInterval,
     * an int, reads as 0; only the wrapper fields can tell a missing value from zero.
     */
    public static final class ParamConfig {
        @JsonKey("kpQpKd")
        public String kpValue;
        @JsonKey("adShowNum")
        public Integer adShowCount;
        /**
         * Unlike its neighbours this is a primitive int, so an absent value and 0 look the same.
         */
        @JsonKey("cpJg")
        public int cpInterval;
        @JsonKey("adLogWords")
        public String adLogWords;
        @JsonKey("adFilterWords")
        public String adFilterWords;
        @JsonKey("adJgFilter")
        public String adIntervalFilter;
        @JsonKey("zjzjAdFyT")
        public Integer zjzjAdFreq;
        @JsonKey("rewardVideoJg")
        public Integer rewardVideoInterval;
        @JsonKey("ydqDbAdPz")
        public String ydqDbAdConfig;
        @JsonKey("ydqCyAdTlXsWxT")
        public Integer ydqCyAdTlShowCount;
        @JsonKey("ydqCyAdTlJg")
        public Integer ydqCyAdTlInterval;
        @JsonKey("scCpShowNum")
        public Integer scCpShowCount;
        @JsonKey("flZxCpShowNum")
        public Integer flZxCpShowCount;
        @JsonKey("ydqCyHcPz")
        public String ydqCyHcConfig;
        @JsonKey("jlSpGkCs")
        public Integer jlSpGkLimit;
        @JsonKey("adTypeTjGl")
        public String adTypeTjRatio;
        @JsonKey("tjAr")
        public Float tjRatio;
        @JsonKey("jlJzNum")
        public Integer jlJzCount;
        @JsonKey("sfH5TzLj")
        public String sfH5Config;
        @JsonKey("lpGAdsPz")
        public String lpGAdsConfig;
        @JsonKey("dtyCsPz")
        public String dtyCsConfig;
        @JsonKey("cpGbAnPz")
        public String cpGbAnConfig;
        @JsonKey("jgXsTz")
        public String jgXsConfig;
        @JsonKey("xxlHyhGl")
        public String xxlHyhRatio;
        @JsonKey("payLj")
        public String payUrl;
        @JsonKey("clearApk")
        public String clearApk;
        @JsonKey("djBxNum")
        public Integer djBxCount;
    }
}
