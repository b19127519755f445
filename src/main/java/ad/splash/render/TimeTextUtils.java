package ad.splash.render;

/**
 * Digits of a clock display.
 */
public final class TimeTextUtils {

    private TimeTextUtils() {
    }

    /** Hours with at least two digits and no wrap at 24: 1 gives "01", 25 gives "25". */
    public static String formatHours(long hours) {
        return hours < 10 ? "0" + hours : String.valueOf(hours);
    }

    /** 5 gives "05", 42 gives "42". */
    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
