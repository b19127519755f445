package ad.splash.render;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds one text from parts, each in its own size (dp) and colour.
 */
public final class SpannableTextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private SpannableTextBuilder() {
    }

    public static SpannableTextBuilder create() {
        return new SpannableTextBuilder();
    }

    /** A highlighted part, e.g. the number of "3天后". */
    public SpannableTextBuilder appendColored(String text, int sizeDp, int color) {
        return append(text, sizeDp, color);
    }

    /** A part in the body colour, e.g. the unit of "3天后". */
    public SpannableTextBuilder appendPlain(String text, int sizeDp, int color) {
        return append(text, sizeDp, color);
    }

    private SpannableTextBuilder append(String text, int sizeDp, int color) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
