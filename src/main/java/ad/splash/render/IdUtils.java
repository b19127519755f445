package ad.splash.render;

import java.util.UUID;

/**
 * New ids for schedules: a group id ties the items of one schedule (a repeat group), a task id
 * names one item. Both are random UUIDs written as 32 lower-case hex digits.
 */
public class IdUtils {

    public static String newGroupId() {
        return newId();
    }

    public static String newTaskId() {
        return newId();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
