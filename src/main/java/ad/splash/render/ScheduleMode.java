package ad.splash.render;

/**
 * The four widget themes. The config screens save DEFAULT ... ALL_TRANS, the widgets and the
 * schedule list read them as RED ... TRANSPARENT and ScheduleAdapter as STYLE_*: one set of values
 * under the three sets of names, so the saved theme is the one shown.
 */
public final class ScheduleMode {

    /** Red top, white bottom. */
    public static final int DEFAULT = 0;
    /** Translucent black. */
    public static final int BLACK_TRANS = 1;
    /** Translucent white. */
    public static final int WHITE_TRANS = 2;
    /** Fully transparent. */
    public static final int ALL_TRANS = 3;

    public static final int RED = DEFAULT, DARK = BLACK_TRANS, LIGHT = WHITE_TRANS, TRANSPARENT = ALL_TRANS;

    public static final int STYLE_MAIN = DEFAULT, STYLE_WHITE = BLACK_TRANS, STYLE_BLACK = WHITE_TRANS,
            STYLE_WHITE_SECONDARY = ALL_TRANS;

    private ScheduleMode() {
    }
}
