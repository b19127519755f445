/*
 * Collects picker settings into one time-type PickerConfig. Each setter writes one config field
 * and returns the builder for chaining. The lunar flag is the exception: it stays in this builder
 * and is applied only by build, which hands the config and the resolved flag to TimePickerView.
 * Context and the select listener are fixed in the constructor, and any setting left unset keeps
 * PickerConfig's default.
 */
package shared.lib.base.common.core.util;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import ad.splash.render.PickerConfig;

import java.util.Calendar;

/**
 * Builds the app's date and clock pickers: PickerView's time picker with a lunar mode that the
 * custom layout can switch (see CalendarPickerLayoutListener).
 */
public class LunarPickerBuilder {

    /**
     * Every setter writes into this one object, so setters can be called in any order before
     * build.
     */
    private final PickerConfig config = new PickerConfig(PickerConfig.TYPE_TIME);
    /**
     * Defaults to false, so a picker opens solar unless setLunarCalendar(true) was called.
     */
    private boolean lunarCalendar;

    /**
     * The listener receives the chosen time when the picker returns its data.
     */
    public LunarPickerBuilder(Context context, OnTimeSelectListener listener) {
        config.context = context;
        config.timeSelectListener = listener;
    }

    /**
     * The date the wheels start on.
     */
    public LunarPickerBuilder setDate(Calendar date) {
        config.selectedDate = date;
        return this;
    }

    /**
     * Bounds the selectable dates; both ends go into the config together.
     */
    public LunarPickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        config.startDate = startDate;
        config.endDate = endDate;
        return this;
    }

    /**
     * The listener gets the inflated custom layout, as the clock and calendar layout listeners do,
     * to hide tabs and wire the buttons.
     */
    public LunarPickerBuilder setLayoutRes(int layoutId, CustomListener customListener) {
        config.layoutId = layoutId;
        config.customListener = customListener;
        return this;
    }

    /** Year, month, day, hour, minute, second: which columns show. */
    public LunarPickerBuilder setType(boolean[] type) {
        config.typeMask = type;
        return this;
    }

    /**
     * When true, the wheels wrap from their last value back to the first.
     */
    public LunarPickerBuilder setCyclic(boolean cyclic) {
        config.cyclicEnabled = cyclic;
        return this;
    }

    public LunarPickerBuilder setDividerColor(int color) {
        config.dividerColor = color;
        return this;
    }

    public LunarPickerBuilder setTextColorCenter(int color) {
        config.centerTextColor = color;
        return this;
    }

    public LunarPickerBuilder setTextColorOut(int color) {
        config.outerTextColor = color;
        return this;
    }

    public LunarPickerBuilder setLineSpacingMultiplier(float multiplier) {
        config.lineSpacingMultiplier = multiplier;
        return this;
    }

    public LunarPickerBuilder setBgColor(int color) {
        config.contentBackgroundColor = color;
        return this;
    }

    /**
     * The number of rows shown on each wheel.
     */
    public LunarPickerBuilder setItemVisibleCount(int count) {
        config.visibleItemCount = count;
        return this;
    }

    public LunarPickerBuilder setContentTextSize(int sp) {
        config.contentTextSize = sp;
        return this;
    }

    public LunarPickerBuilder setAlphaGradient(boolean alphaGradient) {
        config.isAlphaGradient = alphaGradient;
        return this;
    }

    public LunarPickerBuilder setCenterLabel(boolean centerLabel) {
        config.isCenterLabel = centerLabel;
        return this;
    }

    public LunarPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        config.dividerType = dividerType;
        return this;
    }

    /**
     * Stored as the config's dialog-mode flag.
     */
    public LunarPickerBuilder setDialog(boolean dialog) {
        config.isDialogMode = dialog;
        return this;
    }

    /**
     * Kept out of the config because build still has to combine it with the clock flag.
     */
    public LunarPickerBuilder setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
        return this;
    }

    public LunarPickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        config.timeChangeListener = listener;
        return this;
    }

    /**
     * @param clock true for a time-of-day picker, which has no lunar form, so it opens solar
     *              whatever setLunarCalendar said
     */
    public TimePickerView build(boolean clock) {
        // Lunar true with clock false opens lunar; with clock true, true && false gives false, so
        // a solar picker opens.
        return new TimePickerView(config, lunarCalendar && !clock);
    }
}
