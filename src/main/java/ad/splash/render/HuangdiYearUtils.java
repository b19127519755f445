package ad.splash.render;

/**
 * The Huangdi era (黄帝纪元), which starts 2697 years before the common era's year 1.
 */
public final class HuangdiYearUtils {

    private HuangdiYearUtils() {
    }

    /** 4721 for 2024. */
    public static int toHuangdiYear(int year) {
        return year + 2697;
    }
}
