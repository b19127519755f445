/*
 * Shows the food rows of a calorie list and, outside check mode, turns a tap into a menu entry.
 * The adapter holds the check flag, image host and title set from outside. Each Holder keeps the
 * adapter that made it and reads those fields at bind and click time, so a setter called later
 * takes effect on the next bind or tap.
 */
package ad.splash.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtaza.func.R;
import com.evtaza.func.base.recyclerview.FuncKitBaseRecyclerAdapter;
import com.evtaza.func.base.recyclerview.FuncKitBaseViewBinder;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuFood;
import com.evtaza.func.module.calorie.add.menu.CalorieMenuManger;
import com.evtaza.func.module.calorie.check.CalorieListItemBean;

/**
 * The rows of a calorie list: cover, name and kcal per 100 g. Outside check mode a tap adds the
 * food to the menu, marked with the list's title.
 */
public class CalorieListAdapter extends FuncKitBaseRecyclerAdapter<CalorieListAdapter.Holder, CalorieListItemBean> {

    private boolean checkable;
    /**
     * Joined in front of each cover's url when a row is bound.
     */
    private String imageHost = "";
    private String title;

    public CalorieListAdapter(Activity activity) {
        super(activity);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Holder createViewHolder(View view, int viewType) {
        return new Holder(this, view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.func_kit_item_calorie_list;
    }

    /**
     * A static nested class, so the adapter is passed in and kept as owner to reach its private
     * fields.
     */
    static class Holder extends FuncKitBaseViewBinder<CalorieListItemBean> {
        private final CalorieListAdapter owner;
        private ImageView coverView;
        private TextView nameView;
        private TextView caloriesView;

        Holder(CalorieListAdapter adapter, View itemView) {
            super(adapter, itemView);
            owner = adapter;
        }

        @Override
        public void initView() {
            coverView = getView(R.id.iv_food_cover);
            nameView = getView(R.id.tv_food_name);
            caloriesView = getView(R.id.tv_food_calories);
        }

        @Override
        public void bindItem(CalorieListItemBean item) {
            nameView.setText(item.getName());
            caloriesView.setText(String.format("%s千卡/100克", item.getGalories()));
            // No Glide load is started when the row has no cover or its url is empty.
            if (item.getCover() != null && !TextUtils.isEmpty(item.getCover().getUrl())) {
                Glide.with(coverView).load(owner.imageHost + item.getCover().getUrl()).into(coverView);
            }
        }

        @Override
        public void onItemClick(View itemView, CalorieListItemBean item) {
            // In check mode a tap adds nothing. Otherwise the food goes to the menu singleton with
            // the list's title as its mark, which is null if setTitle was never called.
            if (item != null && !owner.checkable) {
                CalorieMenuManger.getInstance().addFood(
                        new CalorieMenuFood(item.getId(), item.getName(), item.getGalories(), owner.title));
            }
        }
    }
}
