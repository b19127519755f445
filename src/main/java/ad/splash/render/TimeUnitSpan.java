package ad.splash.render;

import android.text.style.AbsoluteSizeSpan;

/**
 * Sets the text size of the digits in a time span: size in dip when dip is true, else in pixels.
 */
public class TimeUnitSpan extends AbsoluteSizeSpan {

    public TimeUnitSpan(int size, boolean dip) {
        super(size, dip);
    }
}
