/*
 * Reports a schedule calendar sync trigger event, with the given student id attached, through the
 * tracking library.
 */
package app.calendar4;

import android.content.Context;

import tracking2.PageTriggerEvent;

public class CalendarSyncTrigger {

    public static void trigger(Context context, String studentId) {
        PageTriggerEvent.Builder.create(CalendarSyncTriggers.TRIGGER_SCHEDULE_SYNC_CALENDAR_TRI)
                .put("studentId", studentId).build().track(context);
    }
}
