package com.evtaza.func.module.calorie.add.menu;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ad.splash.render.BusManager;
import ad.splash.render.JsonStore;
import ad.splash.render.MmkvHelper;

/**
 * The menu being put together on the calorie screens: foods are added and removed, and save
 * stores it, by its day id (or its name when it has none), with the saved menus in MMKV.
 */
public class CalorieMenuManger {

    private static final String KEY_SAVED_MENUS = "func_kit_calorie_menus";
    private static final CalorieMenuManger INSTANCE = new CalorieMenuManger();

    private CalorieMenu menu;
    private IMenuChangeCallback callback;

    public static CalorieMenuManger getInstance() {
        return INSTANCE;
    }

    public void createMenu(String name) {
        menu = new CalorieMenu(name);
    }

    public void setMenu(CalorieMenu menu) {
        this.menu = menu;
    }

    public void setMenuChangeCallback(IMenuChangeCallback callback) {
        this.callback = callback;
    }

    public void addFood(CalorieMenuFood food) {
        if (menu == null || food == null) {
            return;
        }
        menu.getFoods().add(food);
        if (callback != null) {
            callback.onChange(food.getName());
        }
    }

    public void removeFood(int index) {
        if (menu == null || index < 0 || index >= menu.getFoods().size()) {
            return;
        }
        menu.getFoods().remove(index);
        if (callback != null) {
            callback.onRemove(getFoodCount());
        }
    }

    public int getFoodCount() {
        return menu == null ? 0 : menu.getFoods().size();
    }

    public List<CalorieMenuFood> getFoodList() {
        return menu == null ? new ArrayList<>() : new ArrayList<>(menu.getFoods());
    }

    /** Stores the menu for dateId (its name when dateId is null) and tells the screen. */
    public void save(String dateId) {
        if (menu == null) {
            return;
        }
        menu.setDateId(dateId);
        List<CalorieMenu> saved = getSavedMenus();
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(keyOf(saved.get(i)), keyOf(menu))) {
                saved.remove(i);
            }
        }
        saved.add(menu);
        MmkvHelper.putStringToDefault(KEY_SAVED_MENUS, JsonStore.toJson(saved));
        if (callback != null) {
            callback.onSaveComplete();
        }
    }

    /** The saved menus, one a day id (or name), the latest saved last. */
    public List<CalorieMenu> getSavedMenus() {
        return JsonStore.parseList(MmkvHelper.getStringFromDefaultOr(KEY_SAVED_MENUS, ""), CalorieMenu.class);
    }

    private static String keyOf(CalorieMenu menu) {
        return menu.getDateId() != null ? menu.getDateId() : menu.getName();
    }

    /** The saved menu of dateId goes out on the app's bus; the closed screen's callback is dropped. */
    public void notifySaved(String dateId) {
        callback = null;
        if (menu != null && Objects.equals(menu.getDateId(), dateId)) {
            BusManager.getInstance().post(menu);
        }
    }

    public interface IMenuChangeCallback {
        void onChange(String foodName);

        void onRemove(int count);

        void onSaveComplete();
    }
}
