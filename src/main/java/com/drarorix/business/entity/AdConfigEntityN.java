package com.drarorix.business.entity;

import ad.splash.render.bk1;

import java.io.Serializable;
import java.util.List;

/**
 * A config list in which each entry groups its content items under an ad name.
 */
public class AdConfigEntityN implements Serializable {
     @bk1("config")
     public List<Config> config;

    public static class Config implements Serializable{
        @bk1("content")
        public List<Content> content;
        @bk1("ad_name")
        public String adName;
    }

    public static class Content  implements Serializable {
        @bk1("advertiser")
        public String advertiser;
        @bk1("adType")
        public String adType;
        @bk1("ad_id")
        public String adId;
    }
}
