package com.evtaza.func.module.calorie.check;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One food category of the calorie home: its id and name.
 */
public class CalorieSortBean implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public CalorieSortBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
