/*
 * Gson-mapped wrapper around a single CalorieDetailBean stored under the JSON key detail.
 */
package com.evtaza.func.module.calorie.detail;

import com.evtaza.func.base.repository.IProguard;

import ad.splash.render.ResponseValidator;
import com.google.gson.annotations.SerializedName;

public class CalorieDetail implements IProguard {
    /**
     * 详情
     */
    @SerializedName("detail")
    private CalorieDetailBean detail;

    public CalorieDetailBean getDetail() {
        return detail;
    }

    @Override
    public boolean isAvailable() {
        // Availability is delegated to ResponseValidator on the inner detail, so a null or
        // rejected detail makes the wrapper unavailable.
        return ResponseValidator.isValid(detail);
    }

    public void setDetail(CalorieDetailBean detail) {
        this.detail = detail;
    }
}
