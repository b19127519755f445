package com.velsario.ifestarms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velsario.ifestarms.R;

import ad.splash.render.FontHelper;

/**
 * A TextView that takes its typeface from a font file in the assets, named by the font_asset
 * attribute.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        String font = array.getString(R.styleable.FontTextView_font_asset);
        array.recycle();
        if (font != null) {
            FontHelper.setTypeface(this, font);
        }
    }
}
