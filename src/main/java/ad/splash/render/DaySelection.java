package ad.splash.render;

import java.util.Calendar;
import java.util.Locale;

/**
 * The double hour (时辰) of the current time: its branch, "子" (23:00-01:00) to "亥" (21:00-23:00).
 */
public final class DaySelection {

    private DaySelection() {
    }

    /** The branch of the double hour now, e.g. "午" from 11:00 to 12:59. */
    public static String getCurrentSlot() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return String.valueOf(LunarCalendarHelper.ZHI.charAt((hour + 1) / 2 % 12));
    }

    /** The clock range of a double hour by its branch, e.g. "11:00-13:00" for "午"; "" for others. */
    public static String getSlotRange(String slot) {
        int index = slot == null || slot.length() != 1 ? -1 : LunarCalendarHelper.ZHI.indexOf(slot);
        if (index < 0) {
            return "";
        }
        int start = (index * 2 + 23) % 24;
        return String.format(Locale.ROOT, "%02d:00-%02d:00", start, (start + 2) % 24);
    }
}
