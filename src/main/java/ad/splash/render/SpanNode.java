package ad.splash.render;

import android.text.SpannableString;

/**
 * One written form of a time span in CountdownFormatter's ring: its UNIT_* type, its text, and
 * the next form.
 */
public class SpanNode {
    public int type;
    public SpannableString text;
    public SpanNode next;
}
