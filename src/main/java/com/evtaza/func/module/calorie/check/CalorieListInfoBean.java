/*
 * Gson-mapped summary of one calorie list page: total page count, image host prefix and result
 * count, always reporting itself available. When the JSON lacks pageNum, Gson keeps the field's
 * default of 20.
 */
package com.evtaza.func.module.calorie.check;

import com.evtaza.func.base.repository.IProguard;

import com.google.gson.annotations.SerializedName;

public class CalorieListInfoBean implements IProguard {
    /**
     * pageNum
     */
    @SerializedName("pageNum")
    public int pageNum = 20;

    /**
     * imageHost
     */
    @SerializedName("imageHost")
    public String imageHost;

    /**
     * count
     */
    @SerializedName("count")
    public int count;

    @Override
    public boolean isAvailable() {
        return true;
    }
}
