package com.drarorix.business.entity;

import androidx.annotation.Keep;

import ad.splash.render.bk1;

import java.io.Serializable;
import java.util.List;

/**
 * Any of these lists or sections may be null when the key is absent. Callers must check before
 * iterating.
 */
public class AdFilterConfigEntity implements Serializable {

    /**
     * appConfig : {"common":[],"extra":[]}
     * h5Config : {"common":[],"extra":[]}
     * weatherAppConfig : {"common":[],"extra":[]}
     * blackHapList : []
     */

    @bk1("appConfig")
    public AdFilterConfigTypeEntity appConfig;
    @bk1("h5Config")
    public AdFilterConfigTypeEntity h5Config;
    @bk1("weatherAppConfig")
    public AdFilterConfigTypeEntity weatherAppConfig;
    @bk1("blackHapList")
    public List<String> blackHapList;
    @bk1("paramsConfig")
    public List<ParamsConfigItem> paramsConfig;

    public static class AdFilterConfigTypeEntity  {
        @bk1("common")
        public List<String> commonWords;
        @bk1("extra")
        public List<AdFilterAdvertiseConfigEntity> extraAdvertises;

        public static class AdFilterAdvertiseConfigEntity implements Serializable {
            /**
             * advertise :
             * words : []
             */

            @bk1("advertise")
            public String advertise;
            @bk1("words")
            public List<String> words;
        }
    }

    @Keep
    public static class ParamsConfigItem {
        @bk1("host")
        public String host;
        @bk1("param")
        public String param;
    }
}
