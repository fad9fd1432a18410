/*
 * Sends a page trigger event that carries a content string under one fixed trigger id. Both
 * methods build the same event and do nothing when the context is null.
 */
package app.quamero;

import android.content.Context;

import tracking2.PageTriggerEvent;

public class SpeechEvaluationTrigger {

    public static final String TRIGGER_ID = "parent_app_speechEvalutor_trigger";

    public static void sendTriggerContent(Context context, String content) {
        if (context == null) {
            return;
        }
        PageTriggerEvent.Builder.create(TRIGGER_ID)
                .put("content", content)
                .build().track(context);
    }

    public static void sendTrigger(Context context, String content) {
        if (context == null) {
            return;
        }
        PageTriggerEvent.Builder.create(TRIGGER_ID)
                .put("content", content)
                .build().track(context);
    }

}
