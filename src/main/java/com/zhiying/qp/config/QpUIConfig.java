package com.zhiying.qp.config;

/**
 * The texts of one privacy-library dialog: title, body and the two buttons.
 */
public class QpUIConfig {

    public CharSequence title;
    public CharSequence content;
    public CharSequence positiveText;
    public CharSequence negativeText;

    public QpUIConfig(CharSequence title, CharSequence content, CharSequence positiveText, CharSequence negativeText) {
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }
}
