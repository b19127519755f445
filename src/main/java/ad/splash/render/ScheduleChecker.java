package ad.splash.render;

import com.velsario.ifestarms.database.entity.ScheduleEntity;

/**
 * Works out where a schedule stands now and writes it onto the entity, as the home list's rows do:
 * outValue is the day count from today (negative when past); today with a time still ahead is in
 * countdown, today with a time gone by is overdue; another day is overdue when past, except an
 * anniversary, which is never overdue.
 */
public class ScheduleChecker {

    public static ScheduleEntity check(ScheduleEntity schedule) {
        if (schedule == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        int days = DateUtils.daysBetweenSafe(now, schedule.todoDate);
        schedule.outValue = days;
        schedule.isOutDate = days < 0;
        schedule.inCountDown = false;
        schedule.isOverdue = false;
        if (days == 0) {
            if (schedule.clockTime > 0) {
                boolean ahead = DateUtils.combineDateAndTime(schedule.todoDate, schedule.clockTime) > now;
                schedule.inCountDown = ahead;
                schedule.isOverdue = !ahead;
            }
        } else if (schedule.tag != AppConfig.Tag.anniversaryTag) {
            schedule.isOverdue = schedule.isOutDate;
        }
        return schedule;
    }
}
