/*
 * Source-retained annotation grouping four int dialog style constants, numbered 0 through 3.
 */
package ad.splash.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DialogStyle {
    int STYLE_DEFAULT = 0;
    int STYLE_ALT = 1;
    int STYLE_THIRD = 2;
    int STYLE_FOURTH = 3;
}
