package ad.splash.render;

/**
 * A festival or solar term on its date.
 */
public class FestivalItem {

    public String name;
    /** Local midnight of the day. */
    public long date;
    /** The row picture of the calendar tab's coming-festivals list (CCWnlDayMoreAdapter); 0 for none. */
    public int iconRes;

    public FestivalItem(String name, long date) {
        this.name = name;
        this.date = date;
    }
}
