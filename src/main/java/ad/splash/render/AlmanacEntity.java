package ad.splash.render;

import com.velsario.ifestarms.main.entity.WorkEntity.WorkItemData;

import java.util.Calendar;
import java.util.List;

/**
 * A festival on its next date, with the statutory work and rest days around it (empty when the
 * holiday arrangement is not known).
 */
public class AlmanacEntity {

    public final String title;
    /** Local midnight of the festival's day. */
    public final long date;
    public final List<WorkItemData> workAndRest;

    public AlmanacEntity(String title, long date, List<WorkItemData> workAndRest) {
        this.title = title;
        this.date = date;
        this.workAndRest = workAndRest;
    }

    public String getName() {
        return title;
    }

    public long getTime() {
        return date;
    }

    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }
}
