/*
 * Runtime permission names grouped for one request; the calendar group holds read and write.
 */
package shared.lib.base.common.core.util;

import android.Manifest;

public class PermissionConstants {

    public static class Group {
        public static final String[] ReadWriterCalendarPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    }
}
