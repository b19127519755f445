/*
 * Gson-mapped comparison of a food with a common item, read from one-letter JSON keys, with
 * helpers that build its image URL and display text.
 */
package com.evtaza.func.module.calorie.detail;

import android.text.TextUtils;

import com.evtaza.func.base.repository.IProguard;

import com.google.gson.annotations.SerializedName;

public class CalorieCompareBean implements IProguard {
    /**
     * 图片路径
     */
    @SerializedName("b")
    private String url;
    /**
     * 比较常见数量
     */
    @SerializedName("n")
    private String num;
    /**
     * 比较常见数量单位
     */
    @SerializedName("d")
    private String unit;

    /**
     * 比较数量
     */
    @SerializedName("c")
    private String multi;

    /**
     * 获取图片Url
     */
    public String getImageUrl(String imageHost) {
        // Plain concatenation with no separator added, e.g. host "h/" and url "a.png" give
        // "h/a.png".
        return imageHost + url;
    }

    /**
     * 获取比较数量
     */
    public String getMulti() {
        return multi;
    }

    /**
     * 获取比较数量文本
     */
    public String getMultiStr() {
        // For multi "2" this gives "×2".
        return String.format("×%s", multi);
    }

    /**
     * 获取比较卡路里
     */
    public String getMultiValue(String cal) {
        // Example: num "100", cal "kcal", multi "2", unit "pcs" give "100kcal≈2pcs"; a null field
        // prints as the text null.
        return String.format("%s%s≈%s%s", num, cal, multi, unit);
    }

    /**
     * 获取比较常见数量
     */
    public String getNum() {
        return num;
    }

    /**
     * 获取比较常见数量单位
     */
    public String getUnit() {
        return unit;
    }

    /**
     * 获取图片路径
     */
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        // Available only when the image path is non-empty.
        return !TextUtils.isEmpty(url);
    }

    /**
     * 设置比较数量
     */
    public void setMulti(String multi) {
        this.multi = multi;
    }

    /**
     * 设置比较常见数量
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * 设置比较常见数量单位
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 设置图片路径
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
