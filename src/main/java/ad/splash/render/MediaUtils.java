package ad.splash.render;

/**
 * Time conversions for the media parts (DashManifest).
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Converts milliseconds to whole seconds; -9223372036854775807 (unset) stays unset.
     */
    public static long msToSeconds(long timeMs) {
        return timeMs == -9223372036854775807L ? timeMs : timeMs / 1000;
    }
}
