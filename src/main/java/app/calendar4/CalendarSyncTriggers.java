/*
 * Holds the event name reported when the schedule calendar syncs.
 */
package app.calendar4;

/**
 * 课表日历
 */
public class CalendarSyncTriggers {
    public static final String TRIGGER_SCHEDULE_SYNC_CALENDAR_TRI = "trigger_schedule_sync_calendar_tri";

}
