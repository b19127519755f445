package ad.splash.render;

/**
 * The period tracker's calculations. For now only the mode the start sets; the rest comes with the
 * period tracker.
 */
public class PhysiologyUtils {

    private static volatile int mode;

    public static void setMode(int mode) {
        PhysiologyUtils.mode = mode;
    }
}
