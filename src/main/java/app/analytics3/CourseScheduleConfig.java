/*
 * Supplies the course schedule target as a relative app path, not a full web address.
 */
package app.analytics3;

/**
 * Where the course confirm page's "schedule" button leads: the app's class schedule page.
 */
public class CourseScheduleConfig {
    public static final String COURSE_SCHEDULE_PATH = "/class/schedule";

    public static String getCourseScheduleUrl() {
        return COURSE_SCHEDULE_PATH;
    }
}
