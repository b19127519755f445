/*
 * Gson-mapped calorie list data, made of an info block and a list of items.
 */
package com.evtaza.func.module.calorie.check;

import com.evtaza.func.base.repository.IProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalorieListBean implements IProguard {

    @SerializedName("info")
    public CalorieListInfoBean info;
    @SerializedName("list")
    public List<CalorieListItemBean> list;

    public CalorieListInfoBean getInfo() {
        return info;
    }

    public List<CalorieListItemBean> getList() {
        return list;
    }

    public void setInfo(CalorieListInfoBean info) {
        this.info = info;
    }

    public void setList(List<CalorieListItemBean> list) {
        this.list = list;
    }

    @Override
    public boolean isAvailable() {
        // Available only when the list has at least one item; info is not checked.
        return list != null && !list.isEmpty();
    }
}
