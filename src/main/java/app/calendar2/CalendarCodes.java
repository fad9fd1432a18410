/*
 * Integer result codes for calendar sync outcomes (101 to 103) and for a denied calendar
 * permission (201), grouped in nested holder classes.
 */
package app.calendar2;

public class CalendarCodes {

    public static class CalendarSyncCodes {
        public static final int CALENDAR_SYNC_SUCCESS    = 101;
        public static final int CALENDAR_SYNC_FAILED     = 102;
        public static final int CALENDAR_SYNC_UNABLE     = 103;
    }

    public static class CalendarPermissionCodes {
        public static final int CALENDAR_PERMISSION_DENIED     = 201;
    }
}
