package com.drarorix.business.sf.entity;

import ad.splash.render.bk1;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Fields are read under the keys given in each bk1 annotation, which may differ from the Java
 * field name.
 */
public class SfServerResp implements Serializable {
    @bk1("info")
    public Info info;

    @bk1("config")
    public List<Config> config;

    public static class Info implements Serializable {
        @bk1("djXs")
        public String djXs;
    }
    public static class Config implements Serializable {
        @bk1("priceList")
        public List<Price> priceList;
        @bk1("biddingList")
        public List<Bidding> biddingList;
        @bk1("unionId")
        public String unionId;
    }

    public static class Price implements Serializable {
        @bk1("adId")
        public String adId;
        @bk1("adClass")
        public String adClass;

        /**
         * Kept as a double, unlike the string ids around it.
         */
        @bk1("price")
        public double price;
        /**
         * Read from the "adConfig" key, although the field is called extra.
         */
        @bk1("adConfig")
        public Map<String,Object> extra;
    }

    public static class Bidding implements Serializable {
        @bk1("adId")
        public String adId;
        @bk1("adClass")
        public String adClass;
        @bk1("adConfig")
        public Map<String,Object> extra;
    }
}
