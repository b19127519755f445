/*
 * Holds one ad slot's configuration as Gson reads it from JSON. Each field is bound by
 * @SerializedName to a key that may differ from the field name. The per-source entries of the
 * "content" array are collected into AdConfigItem objects. Both classes are Serializable, so a
 * parsed instance can be passed or stored whole.
 */
package com.drarorix.business.entity;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfigEntity implements Serializable {
    @SerializedName("ad_name")
    public String adName;
    @SerializedName("is_show")
    public boolean showAd;
    @SerializedName("countdown")
    public long countdown;
    @SerializedName("wcf2")
    public String wc;
    @SerializedName("wcf3")
    public String wcf3;
    @SerializedName("hitSign")
    public String hitSign;
    @SerializedName("kdmd")
    public boolean kdmd;
    @SerializedName("bcmd")
    public boolean bcmd;
    /**
     * Kept as a raw Gson JsonObject, so whatever shape this key has is stored unparsed for callers
     * to read.
     */
    @SerializedName("mark")
    public JsonObject mark;
    /**
     * Filled from the JSON key requestTime; only the Java name differs.
     */
    @SerializedName("requestTime")
    public int outTime;
    @SerializedName("oppoKpPrior")
    public boolean oppoKpPrior;
    @SerializedName("zxrCpOffArea")
    public float zxrCpOffArea;
    @SerializedName("mhpz")
    public String mhpz;
    @SerializedName("hzdaz")
    public String hzdaz;
    @SerializedName("isDeviceWhite")
    public boolean isDeviceWhite;
    /**
     * A boxed Float rather than a float, so an absent key leaves it null and callers can tell a
     * missing value from 0.
     */
    @SerializedName("glAr")
    public Float glAr;
    /**
     * Defaults to true: Gson builds the object through the implicit no-arg constructor, so this
     * stays true when the JSON omits the key.
     */
    @SerializedName("hwAdXzJAn")
    public boolean hwAdXzJAn = true;
    /**
     * Read from the JSON array "content"; it is null when that key is absent.
     */
    @SerializedName("content")
    public List<AdConfigItem> items;

    public static class AdConfigItem implements Serializable{
        @SerializedName("ad_id")
        public String adId;
        @SerializedName("advertiser")
        public String advertiser;
        @SerializedName("adType")
        public String adType;
        @SerializedName("priority")
        public int priority;
        @SerializedName("kdmd")
        public boolean kdmd;
        @SerializedName("imageWide")
        public int imageWide;
        @SerializedName("imageLong")
        public int imageLong;
    }
}
