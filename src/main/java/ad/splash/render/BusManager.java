package ad.splash.render;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: greenrobot's default EventBus, on which every screen registers and posts.
 */
public final class BusManager {

    private BusManager() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
