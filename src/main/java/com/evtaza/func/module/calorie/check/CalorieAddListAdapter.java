/*
 * Lists the foods of the menu being put together, each with a button that takes it out. The button
 * drops the row from the adapter and animates its removal, then removes the same index from
 * CalorieMenuManger's menu, so both lists must keep the same order.
 */
package com.evtaza.func.module.calorie.check;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtaza.func.R;
import com.evtaza.func.base.recyclerview.FuncKitBaseRecyclerAdapter;
import com.evtaza.func.base.recyclerview.FuncKitBaseViewBinder;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuFood;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuManger;

/**
 * The foods added to the menu, each with a button that takes it out again.
 */
public class CalorieAddListAdapter extends FuncKitBaseRecyclerAdapter<CalorieAddListAdapter.Holder, CalorieMenuFood> {

    public CalorieAddListAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder createViewHolder(View view, int viewType) {
        return new Holder(this, view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.func_kit_item_calorie_add;
    }

    static class Holder extends FuncKitBaseViewBinder<CalorieMenuFood> {
        private TextView nameView;
        private TextView removeView;

        Holder(CalorieAddListAdapter adapter, View itemView) {
            super(adapter, itemView);
        }

        @Override
        public void initView() {
            nameView = getView(R.id.tv_food_name);
            removeView = getView(R.id.tv_food_remove);
        }

        @Override
        public void bindItem(CalorieMenuFood food) {
            nameView.setText(food.getName());
            removeView.setOnClickListener(v -> {
                // The position is read at click time because earlier removals shift rows; -1 means
                // the row has already left the adapter, and the click is then ignored.
                int position = getAdapterPosition();
                if (position != -1) {
                    getAdapter().removeItemAt(position);
                    getAdapter().notifyItemRemoved(position);
                    // Removing row 1 of 3 drops the second food in both lists, and the manager's
                    // callback then gets a count of 2.
                    CalorieMenuManger.getInstance().removeFood(position);
                }
            });
        }

        @Override
        public void onItemClick(View itemView, CalorieMenuFood data) {
        }
    }
}
