/*
 * Data holder that Gson fills from a server reply: an info block plus a list of configs, each
 * holding priced entries, bidding entries without a price, and a union id.
 */
package com.drarorix.business.sf.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Fields are read under the keys given in each SerializedName annotation, which may differ from the Java
 * field name.
 */
public class SfServerResp implements Serializable {
    @SerializedName("info")
    public Info info;

    @SerializedName("config")
    public List<Config> config;

    public static class Info implements Serializable {
        @SerializedName("djXs")
        public String djXs;
    }
    public static class Config implements Serializable {
        @SerializedName("priceList")
        public List<Price> priceList;
        @SerializedName("biddingList")
        public List<Bidding> biddingList;
        @SerializedName("unionId")
        public String unionId;
    }

    public static class Price implements Serializable {
        @SerializedName("adId")
        public String adId;
        @SerializedName("adClass")
        public String adClass;

        /**
         * A primitive double, so when the key is absent the field stays 0.0 rather than null.
         */
        @SerializedName("price")
        public double price;
        /**
         * The JSON object under adConfig becomes a generic map; with Gson's default settings
         * numeric values in it arrive as Double.
         */
        @SerializedName("adConfig")
        public Map<String,Object> extra;
    }

    public static class Bidding implements Serializable {
        @SerializedName("adId")
        public String adId;
        @SerializedName("adClass")
        public String adClass;
        @SerializedName("adConfig")
        public Map<String,Object> extra;
    }
}
