package ad.splash.render;

/**
 * Tells a screen (target) that its ad slot named date (a position name) is due for a refresh.
 */
public class FragmentVisibleEvent {
    public final Object target;
    public final String date;

    public FragmentVisibleEvent(Object target, String date) {
        this.target = target;
        this.date = date;
    }
}
