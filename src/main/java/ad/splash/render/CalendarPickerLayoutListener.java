/*
 * Builds the custom header of a date picker: a TabLayout with a solar tab and a lunar tab, plus
 * finish and cancel buttons. customLayout receives the picker's root view and its current lunar
 * flag. It creates both tabs, hides either one as the constructor flags say, and selects and
 * colours the tab matching the flag. It then installs LunarTabSelectedListener, which recolours
 * the labels and switches the picker's mode on each later selection. The buttons and the listener
 * all reach the picker through ITimePick.getDatePicker and do nothing when it returns null.
 */
package ad.splash.render;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.edit.interfaces.ITimePick;

public class CalendarPickerLayoutListener implements CustomListener {

    /**
     * Both tabs are shown by default. The one-flag constructor changes only the lunar tab, and the
     * four-argument one sets both.
     */
    private boolean showLunar = true;
    private boolean showSolar = true;

    private int defaultTab = -1;

    /**
     * Queried at each click or selection instead of once, so actions apply to whatever picker
     * getDatePicker returns at that moment.
     */
    public final ITimePick picker;

    public CalendarPickerLayoutListener(ITimePick picker, boolean showLunar) {
        this.picker = picker;
        this.showLunar = showLunar;
    }

    public CalendarPickerLayoutListener(ITimePick picker, boolean showSolar, boolean showLunar, int defaultTab) {
        this.picker = picker;
        this.showSolar = showSolar;
        this.showLunar = showLunar;
        this.defaultTab = defaultTab;
    }

    public CalendarPickerLayoutListener(ITimePick picker) {
        this.picker = picker;
    }

    @Override
    public void customLayout(View v, boolean lunarCalendar) {
        TabLayout tabLayout = v.findViewById(R.id.tab_layout);
        TextView finishBtn = v.findViewById(R.id.tv_finish);
        // With the indicator removed, the tab backgrounds and label colours are the only visible
        // sign of which tab is selected.
        tabLayout.setSelectedTabIndicator(null);


        // The solar tab is added first and the lunar tab second. LunarTabSelectedListener tells
        // them apart by these positions, 0 and 1.
        TabLayout.Tab solarTab = tabLayout.newTab();
        final View solarTabView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_edit_targetday_tab, null);
        solarTabView.setBackgroundResource(R.drawable.cc_shape_edit_tab_left);
        solarTabView.setSelected(true);
        final TextView tvSolar = solarTabView.findViewById(R.id.tv_cal_type);
        tvSolar.setText("公历");
        tvSolar.setTextColor(Color.WHITE);
        solarTab.setCustomView(solarTabView);
        tabLayout.addTab(solarTab);

        TabLayout.Tab lunarTab = tabLayout.newTab();
        final View lunarTabView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_edit_targetday_tab, null);
        lunarTabView.setBackgroundResource(R.drawable.cc_shape_edit_tab_right);
        lunarTabView.setSelected(false);
        TextView tvLunar =lunarTabView.findViewById(R.id.tv_cal_type);
        tvLunar.setText("农历");
        tvLunar.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
        lunarTab.setCustomView(lunarTabView);
        tabLayout.addTab(lunarTab);
        // Pickers built with showLunar false (the calendar jumps) keep to solar dates.
        lunarTab.view.setVisibility(showLunar ? View.VISIBLE : View.GONE);
        // Hiding only changes view visibility. Both tabs stay in the layout, so their positions do
        // not shift.
        solarTab.view.setVisibility(showSolar ? View.VISIBLE : View.GONE);

        // This first selection happens before the listener is attached, so it does not call
        // setLunarCalendar. The labels are coloured here directly: white for the chosen tab, the
        // main colour for the other.
        if (lunarCalendar) {
            tabLayout.selectTab(lunarTab);
            tvLunar.setTextColor(Color.WHITE);
            tvSolar.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
        } else {
            tabLayout.selectTab(solarTab);
            tvSolar.setTextColor(Color.WHITE);
            tvLunar.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
        }

        // Attached only after the initial selection, so only user changes or later selections
        // reach the picker.
        tabLayout.addOnTabSelectedListener(new LunarTabSelectedListener(picker, this, v, tvSolar, tvLunar));
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Finish delegates to returnData on the current picker. A tap while no picker
                // exists does nothing.
                TimePickerView pickerView = picker.getDatePicker();
                if (pickerView != null) {
                    pickerView.returnData();
                }
            }
        });

        // 取消
        v.findViewById(com.lanlelin.container.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the picker; it does not call returnData.
                BasePickerView pickerView = picker.getDatePicker();
                if (pickerView != null) {
                    pickerView.dismiss();
                }
            }
        });
    }

    /**
     * Keeps the two label colours in step with the selected tab and tells the picker which
     * calendar to use. Position 1 means lunar, and any other position or a null tab means solar.
     */
    public static final class LunarTabSelectedListener implements TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

        public final CalendarPickerLayoutListener owner;

        public final View view;

        public final ITimePick picker;
        private TextView solarLabel;
        private TextView lunarLabel;

        public LunarTabSelectedListener(ITimePick picker, CalendarPickerLayoutListener owner, View view, TextView solarLabel, TextView lunarLabel) {
            this.picker = picker;
            this.owner = owner;
            this.view = view;
            this.solarLabel = solarLabel;
            this.lunarLabel = lunarLabel;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Example: selecting the lunar tab at position 1 gives isLunar true, so the lunar
            // label turns white, the solar label takes the main colour, and the picker switches to
            // lunar dates.
            boolean isLunar = tab != null && tab.getPosition() == 1;
            if (isLunar) {
                solarLabel.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
                lunarLabel.setTextColor(Color.WHITE);
            } else {
                solarLabel.setTextColor(Color.WHITE);
                lunarLabel.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
            }
            // If no picker exists, only the labels change.
            TimePickerView timePickerView = picker.getDatePicker();
            if (timePickerView != null) {
                timePickerView.setLunarCalendar(isLunar);
            }
        }

        /**
         * No action is needed here, since onTabSelected recolours both labels on every change.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
