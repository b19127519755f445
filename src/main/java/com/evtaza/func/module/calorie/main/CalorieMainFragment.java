/*
 * Builds a single text listing of every menu CalorieMenuManger reports as saved, each followed by
 * its foods, and shows it in one TextView. onInitializeView must run before performDataRequest,
 * because the listing is written into the view found there. Each call rebuilds the text from
 * scratch.
 */
package com.evtaza.func.module.calorie.main;

import android.view.View;
import android.widget.TextView;

import com.evtaza.func.R;
import com.evtaza.func.base.fragment.BaseFuncKitFragment;
import com.evtaza.func.module.calorie.add.menu.CalorieMenu;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuFood;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuManger;

/**
 * The calorie module's main page: the saved menus, each with its foods.
 */
public class CalorieMainFragment extends BaseFuncKitFragment {

    private TextView menusView;

    @Override
    public int provideContentView() {
        return R.layout.func_kit_fragment_calorie_main;
    }

    @Override
    public void onInitializeView(View view) {
        menusView = view.findViewById(R.id.tv_calorie_menus);
    }

    @Override
    public void performDataRequest() {
        StringBuilder text = new StringBuilder();
        for (CalorieMenu menu : CalorieMenuManger.getInstance().getSavedMenus()) {
            // A menu with no date id starts its line with the name alone, so date id "d1" and name
            // "Lunch" give "d1 Lunch", while a null date id gives "Lunch".
            text.append(menu.getDateId() != null ? menu.getDateId() + " " : "").append(menu.getName()).append('\n');
            for (CalorieMenuFood food : menu.getFoods()) {
                // Each food line is indented two spaces and gives getGalories as kilocalories per
                // 100 grams.
                text.append("  ").append(food.getName()).append(' ').append(food.getGalories()).append("千卡/100克\n");
            }
        }
        menusView.setText(text);
    }
}
