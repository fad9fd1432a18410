/*
 * Tracks a parent_app_trigger_popup_skip page-trigger event with the given context, carrying wayId
 * under the result key.
 */
package app.tracking4;

import android.content.Context;

import tracking2.PageTriggerEvent;

public class PopupTracker {

    public static void trackPopupSkip(Context context, int wayId) {
        PageTriggerEvent.Builder.create("parent_app_trigger_popup_skip")
            .put("result", wayId)
            .build()
            .track(context);
    }
}
