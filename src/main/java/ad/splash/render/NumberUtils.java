package ad.splash.render;

import java.util.Locale;

public class NumberUtils {

    /**
     * The number in text, or defaultValue when text is null or no whole number.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * At least two digits: 8 gives "08", 12 gives "12".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}
