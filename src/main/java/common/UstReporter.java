/*
 * Sends two named tracking events through SensorsConstant, each carrying the student_id and
 * activity_id params.
 */
package common;

import com.cyvonex.showtimeparent.common.SensorsConstant;

/** Reports the follow-along cover page's steps (shown, next) with the child and the activity. */
public class UstReporter {

    public static void reportCover(String studentId, String activityId) {
        report("parent_showtime_ust_coverpage", studentId, activityId);
    }

    public static void reportNext(String studentId, String activityId) {
        report("parent_showtime_ust_covernext", studentId, activityId);
    }

    private static void report(String event, String studentId, String activityId) {
        // Null ids become empty strings, so both params are always present. The event is tracked
        // with the context held by ApplactionProxy.
        SensorsConstant.getInstance().addParams("student_id", studentId == null ? "" : studentId)
                .addParams("activity_id", activityId == null ? "" : activityId)
                .track(com.cyvonex.record.comment.ApplactionProxy.context, event);
    }
}
