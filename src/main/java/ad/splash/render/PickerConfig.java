/*
 * Gathers the settings for building an options picker or a time picker into public mutable fields
 * with default values. The constructor chooses only the layout resource from the picker type.
 * Every other field is assigned directly on the instance.
 */
package ad.splash.render;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * 构建选择器所需的配置数据
 */
public class PickerConfig {
    /**
     * Colors for the field defaults below: backgroundColor is COLOR_LIGHT_GRAY,
     * contentBackgroundColor COLOR_WHITE, submitColor and cancelColor COLOR_BLUE, and titleColor
     * COLOR_BLACK.
     */
    private static final int COLOR_WHITE = -1;
    private static final int COLOR_LIGHT_GRAY = -657931;
    private static final int COLOR_BLUE = -16417281;
    private static final int COLOR_BLACK = -16777216;

    // 类型值
    public static final int TYPE_OPTIONS = 1;
    /**
     * Only TYPE_OPTIONS is tested in the constructor, so this value and any other value select the
     * time layout.
     */
    public static final int TYPE_TIME = 2;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;
    public int optionOne;
    public int optionTwo;
    public int optionThree;
    public OnOptionsSelectChangeListener optionsChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public Calendar endDate;
    public int endYear;
    public String submitText;
    public String cancelText;
    public String title;
    public View.OnClickListener confirmClickListener;
    public OnTimeSelectChangeListener timeChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public Context context;
    public CustomListener customListener;
    public int yearOffset;
    public int monthOffset;
    public int dayOffset;
    public int hoursOffset;
    public int minutesOffset;
    public Calendar selectedDate;
    public int secondsOffset;
    public ViewGroup decorView;
    public int optionOneOffset;
    public int optionTwoOffset;
    public int optionThreeOffset;
    public Calendar startDate;
    public int startYear;
    public boolean isCurved;
    public String labelOne;
    public String labelTwo;
    public String labelThree;
    /**
     * Uses the named color constants above; every other color default in this class is a literal.
     */
    public int backgroundColor = COLOR_LIGHT_GRAY;
    public int contentBackgroundColor = COLOR_WHITE;
    /**
     * Defaults to true. Cyclic scrolling, touch handling, single-select, divider, center label,
     * dialog mode, alpha gradient and shadow all default to false.
     */
    public boolean cancelable = true;
    public boolean cyclicEnabled = false;
    public boolean isTouchable = false;
    public boolean isSingleSelect = false;
    public boolean isShowDivider = false;
    public int dividerColor = -2763307;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public Typeface typeface = Typeface.MONOSPACE;
    public boolean isCenterLabel = false;
    public boolean isDialogMode = false;
    public boolean isAlphaGradient = false;
    public boolean isDrawShadow = false;
    /**
     * Defaults to nine visible wheel rows with 1.6 line spacing.
     */
    public int visibleItemCount = 9;
    public float lineSpacingMultiplier = 1.6F;
    public int shadowColor = -1;
    public int submitColor = COLOR_BLUE;
    public int centerTextColor = -14013910;
    public int cancelColor = COLOR_BLUE;
    public int outerTextColor = -5723992;
    public int titleColor = COLOR_BLACK;
    public int contentGravity = Gravity.CENTER;
    /**
     * Title and content default to size 18 and buttons to 17, in whatever unit the reading code
     * applies.
     */
    public int titleTextSize = 18;
    public int buttonTextSize = 17;
    public int contentTextSize = 18;
    /**
     * Holds six flags; by default the first three are on and the last three are off.
     */
    public boolean[] typeMask = {true, true, true, false, false, false};
    /**
     * Set only by the constructor, from the picker type.
     */
    public int layoutId;

    public PickerConfig(int type) {
        if (type == TYPE_OPTIONS) {
            // For example, new PickerConfig(TYPE_OPTIONS) gets pickerview_options, while new
            // PickerConfig(TYPE_TIME) or new PickerConfig(3) gets pickerview_time.
            layoutId = com.evtaza.func.R.layout.pickerview_options;
        } else {
            layoutId = com.evtaza.func.R.layout.pickerview_time;
        }
    }


}
