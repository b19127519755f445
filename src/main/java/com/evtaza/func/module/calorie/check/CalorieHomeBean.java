package com.evtaza.func.module.calorie.check;

import com.evtaza.func.base.repository.IProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The calorie home: the categories, and the first category's first page of foods.
 */
public class CalorieHomeBean implements IProguard {

    @SerializedName("sortList")
    private List<CalorieSortBean> sortList;

    @SerializedName("foodList")
    private CalorieListBean foodList;

    public List<CalorieSortBean> getSortList() {
        return sortList;
    }

    public CalorieListBean getFoodList() {
        return foodList;
    }

    /** Without categories there are no tabs to show. */
    @Override
    public boolean isAvailable() {
        return sortList != null && !sortList.isEmpty();
    }
}
