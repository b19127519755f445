package ad.splash.render;

/**
 * The level word of a fortune score (0-100), in the five steps of the week chart: 80 and up 大吉,
 * 60 小吉, 40 平淡, 20 低迷, below 20 小凶.
 */
public final class ScoreLevelUtil {

    private static final String[] LEVELS = {"小凶", "低迷", "平淡", "小吉", "大吉"};

    private ScoreLevelUtil() {
    }

    public static String getLevelText(int score) {
        return LEVELS[Math.max(0, Math.min(score / 20, 4))];
    }
}
