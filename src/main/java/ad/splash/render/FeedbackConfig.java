package ad.splash.render;

/**
 * The feedback form's settings: images may be added to a feedback, and the storage permission
 * they need may be asked for.
 */
public class FeedbackConfig {

    private static final FeedbackConfig INSTANCE = new FeedbackConfig();

    public static FeedbackConfig getInstance() {
        return INSTANCE;
    }

    public boolean isImageEnabled() {
        return true;
    }

    public boolean isPermissionRequestEnabled() {
        return true;
    }
}
