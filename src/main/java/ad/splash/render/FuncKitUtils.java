package ad.splash.render;

import java.util.Locale;

/**
 * Numbers of the function kit: whole numbers in text, and energy between kcal and kJ.
 */
public class FuncKitUtils {

    private static final double KJ_PER_KCAL = 4.184;

    /** The number in text, or 0. */
    public static int parseInt(String text) {
        return NumberUtils.parseInt(text, 0);
    }

    /**
     * value (in the unit fromType) in the unit toType, rounded to a whole number; 0 is kcal, 1 is
     * kJ. Text that is no number comes back as it is.
     */
    public static String convertCalorie(int toType, String value, int fromType) {
        if (toType == fromType || value == null) {
            return value;
        }
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        double converted = toType == 1 ? number * KJ_PER_KCAL : number / KJ_PER_KCAL;
        return String.format(Locale.US, "%d", Math.round(converted));
    }
}
