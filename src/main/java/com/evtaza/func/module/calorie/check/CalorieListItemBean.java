/*
 * Gson-mapped row of the calorie list: a food's name, id, light text, calorie text, content type,
 * one cover, nutrients and per-quantity heat details, with plain getters and setters. isAvailable
 * returns true whatever the fields hold, so an item never fails the availability check because of
 * its own content.
 */
package com.evtaza.func.module.calorie.check;

import com.evtaza.func.base.repository.IProguard;
import com.evtaza.func.module.calorie.detail.CalorieNutrientBean;
import com.evtaza.func.module.calorie.detail.CalorieQuantityHeatDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalorieListItemBean implements IProguard {
    /**
     * 名称
     */
    @SerializedName("name")
    public String name;

    /**
     * id
     */
    @SerializedName("id")
    public String id;

    /**
     * light
     */
    @SerializedName("light")
    public String light;

    /**
     * quantityHeatDetail
     */
    @SerializedName("quantityHeatDetail")
    private List<CalorieQuantityHeatDetail> quantityHeatDetail;

    /**
     * 食物热量
     */
    @SerializedName("galories")
    public String galories;

    /**
     * contentType
     */
    @SerializedName("contentType")
    public String contentType;

    /**
     * cover
     */
    @SerializedName("cover")
    public CalorieCover cover;

    /**
     * nutrient
     */
    @SerializedName("nutrient")
    private CalorieNutrientBean nutrient;

    public String getContentType() {
        return contentType;
    }

    /**
     * One cover object per row, whereas CalorieDetailBean holds a list of covers.
     */
    public CalorieCover getCover() {
        return cover;
    }

    /**
     * Calorie amount kept as text, read from the JSON key galories.
     */
    public String getGalories() {
        return galories;
    }

    public String getId() {
        return id;
    }

    public String getLight() {
        return light;
    }

    public String getName() {
        return name;
    }

    public CalorieNutrientBean getNutrient() {
        return nutrient;
    }

    public List<CalorieQuantityHeatDetail> getQuantityHeatDetail() {
        return quantityHeatDetail;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCover(CalorieCover cover) {
        this.cover = cover;
    }

    public void setGalories(String galories) {
        this.galories = galories;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNutrient(CalorieNutrientBean nutrient) {
        this.nutrient = nutrient;
    }

    /**
     * The list is stored by reference, so later changes by the caller show through
     * getQuantityHeatDetail.
     */
    public void setQuantityHeatDetail(List<CalorieQuantityHeatDetail> quantityHeatDetail) {
        this.quantityHeatDetail = quantityHeatDetail;
    }


    @Override
    public boolean isAvailable() {
        return true;
    }
}
