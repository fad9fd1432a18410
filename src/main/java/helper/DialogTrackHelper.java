/*
 * Reports the three moments of the open-another-app prompt: showing it is sent as a page trigger
 * event, and each button press as a Viptrack event. All three carry the same content value, so the
 * events can be matched to one prompt.
 */
package helper;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

/**
 * Tracking of the course card's "open another app" dialog (a wake-link card): shown, open, cancel.
 */
public class DialogTrackHelper {
    /**
     * The prompt's text, sent as the content field of every event here; changing it changes all
     * three at once.
     */
    private static final String CONTENT = "是否打开其它APP查看";

    public static void trackDialogShown(Context context) {
        PageTriggerEvent.Builder.create("trigger_timetable_wakeup_popup")
                .put("content", CONTENT).buildWithSuffix().track(context);
    }

    public static void trackOpenClick(Context context) {
        ViptrackEvent.Builder.create("click_timetable_wakeup_popup_open")
                .put("content", CONTENT).buildWithSuffix().track(context);
    }

    public static void trackCancelClick(Context context) {
        ViptrackEvent.Builder.create("click_timetable_wakeup_popup_cancel")
                .put("content", CONTENT).buildWithSuffix().track(context);
    }
}
