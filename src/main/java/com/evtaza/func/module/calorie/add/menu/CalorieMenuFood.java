package com.evtaza.func.module.calorie.add.menu;

import java.io.Serializable;

/**
 * A food added to a menu: its id, name and kcal per 100 g, and the list title it was added from.
 */
public class CalorieMenuFood implements Serializable {

    private final String id;
    private final String name;
    private final String galories;
    private final String title;

    public CalorieMenuFood(String id, String name, String galories, String title) {
        this.id = id;
        this.name = name;
        this.galories = galories;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGalories() {
        return galories;
    }

    public String getTitle() {
        return title;
    }
}
