package ad.splash.render;

import android.text.SpannableString;

import com.velsario.ifestarms.main.entity.ShowDateEntity;

/**
 * One written form of a time span in CountdownFormatter's ring: its UNIT_* type, its text, and
 * the next form.
 */
public class SpanNode implements ShowDateEntity {
    public int type;
    public SpannableString text;
    public SpanNode next;

    @Override
    public int getId() {
        return type;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public SpanNode getNext() {
        return next;
    }
}
