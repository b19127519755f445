package com.evtaza.func.module.calorie.add.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named menu of added foods; dateId is the day it was saved for.
 */
public class CalorieMenu implements Serializable {

    private final String name;
    private final List<CalorieMenuFood> foods = new ArrayList<>();
    private String dateId;

    public CalorieMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CalorieMenuFood> getFoods() {
        return foods;
    }

    public String getDateId() {
        return dateId;
    }

    void setDateId(String dateId) {
        this.dateId = dateId;
    }
}
