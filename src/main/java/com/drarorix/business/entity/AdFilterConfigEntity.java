/*
 * Maps a filter configuration read by Gson. It has three sections of the same shape (appConfig,
 * h5Config, weatherAppConfig), each a list of common words plus per-advertise word lists, along
 * with a string list and host/param pairs. The nested types only carry data, and each list is null
 * when its JSON key is absent.
 */
package com.drarorix.business.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdFilterConfigEntity implements Serializable {

    /**
     * appConfig : {"common":[],"extra":[]}
     * h5Config : {"common":[],"extra":[]}
     * weatherAppConfig : {"common":[],"extra":[]}
     * blackHapList : []
     */

    @SerializedName("appConfig")
    public AdFilterConfigTypeEntity appConfig;
    @SerializedName("h5Config")
    public AdFilterConfigTypeEntity h5Config;
    @SerializedName("weatherAppConfig")
    public AdFilterConfigTypeEntity weatherAppConfig;
    @SerializedName("blackHapList")
    public List<String> blackHapList;
    @SerializedName("paramsConfig")
    public List<ParamsConfigItem> paramsConfig;

    public static class AdFilterConfigTypeEntity implements Serializable {
        @SerializedName("common")
        public List<String> commonWords;
        /**
         * Each entry pairs one advertise value with its own word list, read from the "extra"
         * array.
         */
        @SerializedName("extra")
        public List<AdFilterAdvertiseConfigEntity> extraAdvertises;

        public static class AdFilterAdvertiseConfigEntity implements Serializable {
            /**
             * advertise :
             * words : []
             */

            @SerializedName("advertise")
            public String advertise;
            @SerializedName("words")
            public List<String> words;
        }
    }

    @Keep
    public static class ParamsConfigItem implements Serializable {
        @SerializedName("host")
        public String host;
        @SerializedName("param")
        public String param;
    }
}
