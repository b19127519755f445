package ad.splash.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Figures of a week's scores keyed by each day's time in seconds (as text), as the horoscope reply
 * holds them.
 */
public final class FortuneStatUtil {

    private FortuneStatUtil() {
    }

    /** The whole-number mean of the scores; 0 for none. */
    public static int getAverage(Map<String, Integer> scores) {
        if (scores == null || scores.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (Integer score : scores.values()) {
            sum += score == null ? 0 : score;
        }
        return sum / scores.size();
    }

    /** The keys as numbers, earliest first; empty for none. */
    public static List<Long> getSortedTimestamps(Map<String, Integer> scores) {
        List<Long> times = new ArrayList<>();
        if (scores != null) {
            for (String key : scores.keySet()) {
                times.add(Long.parseLong(key));
            }
        }
        Collections.sort(times);
        return times;
    }
}
