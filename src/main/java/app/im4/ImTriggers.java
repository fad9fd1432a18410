/*
 * Sends tracking events for new chat messages and for arbitrary URLs, and both methods do nothing
 * when the context is null.
 */
package app.im4;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

public class ImTriggers {

    public static final String IM_NEW_MESSAGE_TRIGGER = "parent_app_im_new_message_trigger";
    public static final String KEY_URL = "url";

    public static void triggerNewMessage(Context context) {
        if(context == null) {
            return;
        }
        PageTriggerEvent.Builder.create(IM_NEW_MESSAGE_TRIGGER).build().track(context);
    }

    public static void triggerUrl(Context context,String url) {
        if(context == null) {
            return;
        }
        // The url itself becomes the event name, while triggerNewMessage always reports the fixed
        // IM_NEW_MESSAGE_TRIGGER name.
        ViptrackEvent.Builder.create(url).build().track(context);
    }
}
