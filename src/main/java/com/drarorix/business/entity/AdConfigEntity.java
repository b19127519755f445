package com.drarorix.business.entity;

import com.google.gson.JsonObject;

import ad.splash.render.bk1;

import java.io.Serializable;
import java.util.List;

/**
 * Field names differ from their keys in places: wc is read from "wcf2" and outTime from
 * "requestTime". Fields whose key is absent keep their Java defaults.
 */
public class AdConfigEntity implements Serializable {
    @bk1("ad_name")
    public String adName;
    @bk1("is_show")
    public boolean showAd;
    @bk1("countdown")
    public long countdown;
    @bk1("wcf2")
    public String wc;
    @bk1("wcf3")
    public String wcf3;
    @bk1("hitSign")
    public String hitSign;
    @bk1("kdmd")
    public boolean kdmd;
    @bk1("bcmd")
    public boolean bcmd;
    @bk1("mark")
    public JsonObject mark;
    @bk1("requestTime")
    public int outTime;
    @bk1("oppoKpPrior")
    public boolean oppoKpPrior;
    @bk1("zxrCpOffArea")
    public float zxrCpOffArea;
    @bk1("mhpz")
    public String mhpz;
    @bk1("hzdaz")
    public String hzdaz;
    @bk1("isDeviceWhite")
    public boolean isDeviceWhite;
    /**
     * Boxed, so an absent value stays null, unlike zxrCpOffArea, which falls back to 0.
     */
    @bk1("glAr")
    public Float glAr;
    /**
     * Defaults to true, so this stays enabled when the key is missing.
     */
    @bk1("hwAdXzJAn")
    public boolean hwAdXzJAn = true;
    @bk1("content")
    public List<AdConfigItem> items;

    public static class AdConfigItem implements Serializable{
        @bk1("ad_id")
        public String adId;
        @bk1("advertiser")
        public String advertiser;
        @bk1("adType")
        public String adType;
        @bk1("priority")
        public int priority;
        @bk1("kdmd")
        public boolean kdmd;
        @bk1("imageWide")
        public int imageWide;
        @bk1("imageLong")
        public int imageLong;
    }
}
