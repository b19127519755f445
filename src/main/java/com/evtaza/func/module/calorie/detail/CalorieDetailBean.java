/*
 * Gson-mapped full detail of one food: name, covers, calorie text, image host, nutrients,
 * per-quantity heat details, a comparison, and glycemic values with notes. Besides plain getters
 * and setters, it builds the first cover's image URL and hands the calorie text to
 * FuncKitUtils.convertCalorie for display in a chosen unit. isAvailable returns true whatever the
 * fields hold.
 */
package com.evtaza.func.module.calorie.detail;

import android.text.TextUtils;

import com.evtaza.func.base.repository.IProguard;
import com.evtaza.func.module.calorie.check.CalorieCover;

import ad.splash.render.FuncKitUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalorieDetailBean implements IProguard {
    /**
     * Unit codes for FuncKitUtils.convertCalorie; KILO_CALORIE is also the fixed third argument in
     * getRealGaloriesStr.
     */
    public static final int KILO_CALORIE = 0;
    public static final int KILO_JOULE = 1;
    /**
     * id
     */
    @SerializedName("id")
    private String id;

    /**
     * 名称
     */
    @SerializedName("name")
    private String name;

    /**
     * cover
     */
    @SerializedName("cover")
    private List<CalorieCover> cover;

    /**
     * galories
     */
    @SerializedName("galories")
    private String galories;

    /**
     * imageHost
     */
    @SerializedName("imageHost")
    private String imageHost;

    /**
     * nutrient
     */
    @SerializedName("nutrient")
    private CalorieNutrientBean nutrient;

    /**
     * quantityHeatDetail
     */
    @SerializedName("quantityHeatDetail")
    private List<CalorieQuantityHeatDetail> quantityHeatDetail;

    /**
     * compare
     */
    @SerializedName("compare")
    public CalorieCompareBean compare;

    /**
     * 血糖指数
     */
    @SerializedName("gi")
    private String glycemicIndex;

    /**
     * 血糖负荷
     */
    @SerializedName("gL")
    private String glycemicLoad;

    /**
     * 血糖指数Note
     */
    @SerializedName("giText")
    private String giNote;

    /**
     * 血糖负荷Note
     */
    @SerializedName("gLText")
    private String gLNote;

    @Override
    public boolean isAvailable() {
        return true;
    }

    public CalorieCompareBean getCompare() {
        return compare;
    }

    public List<CalorieCover> getCover() {
        return cover;
    }

    public String getGalories() {
        return galories;
    }

    /**
     * The glycemic getters read fields filled from the JSON keys gi, gL, giText and gLText.
     */
    public String getGi() {
        return glycemicIndex;
    }

    public String getGiNote() {
        return giNote;
    }

    public String getId() {
        return id;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getImgUrl() {
        // An empty host, a missing or empty cover list, or a null first cover each give an empty
        // string rather than a partial URL.
        if (TextUtils.isEmpty(imageHost) || cover == null || cover.isEmpty() || cover.get(0) == null) {
            return "";
        }
        // Only the first cover is used, joined without a separator: host "h/" and url "a.png" give
        // "h/a.png".
        return imageHost + cover.get(0).getUrl();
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

    public String getRealGaloriesStr(int gType) {
        // The raw galories text, the caller's unit code gType and KILO_CALORIE are handed to
        // FuncKitUtils.convertCalorie, which produces the returned text.
        return FuncKitUtils.convertCalorie(gType, galories, KILO_CALORIE);
    }

    public String getgL() {
        return glycemicLoad;
    }

    public String getgLNote() {
        return gLNote;
    }

    public void setCompare(CalorieCompareBean compare) {
        this.compare = compare;
    }

    public void setCover(List<CalorieCover> cover) {
        this.cover = cover;
    }

    public void setGalories(String galories) {
        this.galories = galories;
    }

    public void setGi(String glycemicIndex) {
        this.glycemicIndex = glycemicIndex;
    }

    public void setGiNote(String giNote) {
        this.giNote = giNote;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNutrient(CalorieNutrientBean nutrient) {
        this.nutrient = nutrient;
    }

    public void setQuantityHeatDetail(List<CalorieQuantityHeatDetail> quantityHeatDetail) {
        this.quantityHeatDetail = quantityHeatDetail;
    }

    public void setgL(String glycemicLoad) {
        this.glycemicLoad = glycemicLoad;
    }

    public void setgLNote(String gLNote) {
        this.gLNote = gLNote;
    }
}
