package shared.base.common.lib.core.util;

/**
 * The app's run state: isInitialized is cleared when the main screen is created.
 */
public class AppState {

    public static boolean isInitialized;
}
