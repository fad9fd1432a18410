/*
 * Sends the course reminder dialog's two analytics events: a trigger when the dialog appears and a
 * click that carries the pressed button's content.
 */
package track;

import android.content.Context;

import analytics3.ClickTracker;
import analytics3.TriggerTracker;

/**
 * Tracking of the course reminder dialog: when it is shown and which button is pressed.
 */
public final class TrackUtils {
    public static final String REMIND_SHOWN = "parent_app_course_remind_dialog_trigger";
    public static final String REMIND_CLICK = "parent_app_course_remind_dialog_click";

    private TrackUtils() {
    }

    public static void trackRemindShown(Context context) {
        TriggerTracker.track(context, new TriggerTracker.TriggerEvent(REMIND_SHOWN));
    }

    /**
     * content is sent unchanged as the click's "content" parameter, so the caller's string is what
     * identifies the pressed button.
     */
    public static void trackRemindClick(Context context, String content) {
        ClickTracker.track(context, new ClickTracker.ClickEvent(REMIND_CLICK).addParam("content", content));
    }
}
