package ad.splash.render;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the letter spacing of the text it covers, in ems (negative values draw letters closer).
 */
public class LetterSpacingSpan extends MetricAffectingSpan {

    private final float letterSpacing;

    public LetterSpacingSpan(double letterSpacing) {
        this.letterSpacing = (float) letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setLetterSpacing(letterSpacing);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setLetterSpacing(letterSpacing);
    }
}
