/*
 * Declares LibCalendar preferences with a course-calendar pulled flag defaulting to false.
 */
package com.cyvonex.app.lib.calendar;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("LibCalendar")
public interface CalendarCache {

    boolean hasPullCourseCalendar = false;
}
