/*
 * Mirrors a JSON body whose "config" array lists ad slots by ad_name, each with a "content" array
 * of advertiser, adType and ad_id entries. Gson fills the nested Config and Content lists, which
 * stay null when their keys are missing.
 */
package com.drarorix.business.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfigEntityN implements Serializable {
     @SerializedName("config")
     public List<Config> config;

    public static class Config implements Serializable{
        @SerializedName("content")
        public List<Content> content;
        @SerializedName("ad_name")
        public String adName;
    }

    public static class Content  implements Serializable {
        @SerializedName("advertiser")
        public String advertiser;
        @SerializedName("adType")
        public String adType;
        @SerializedName("ad_id")
        public String adId;
    }
}
