/*
 * Builds one notification from the JSON payload and hands it to PushNotifier together with the
 * push message's own id. Title and body each prefer their notice_ fields and fall back to the
 * plain ones. Only the title falls back further, to the push message's own title.
 */
package notice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import app.push2.PushPayloadKeys;
import push2.PushNotifier;

/**
 * Handles a pushed message (not a notification): its content is the payload's JSON, which the
 * app shows as a notification of its own; tapping it opens the payload's notice_action.
 */
public class PushMessageHandler {

    public JSONObject payload;
    public Context context;

    public PushMessageHandler(JSONObject payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    public void handle(CPushMessage message) {
        String title = payload.optString(PushPayloadKeys.PAYLOAD_KEY_NOTICE_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = payload.optString(PushPayloadKeys.PAYLOAD_KEY_TITLE, message.getTitle());
        }
        // optString returns an empty string for a missing key, so the body stays empty when
        // neither body field is present.
        String body = payload.optString(PushPayloadKeys.PAYLOAD_KEY_NOTICE_BODY);
        if (TextUtils.isEmpty(body)) {
            body = payload.optString(PushPayloadKeys.PAYLOAD_KEY_BODY);
        }
        String id = payload.optString(PushPayloadKeys.PAYLOAD_KEY_ID);
        String action = payload.optString(PushPayloadKeys.PAYLOAD_KEY_NOTICE_ACTION);
        PushNotifier.showNotification(context, id, message.getMessageId(), title, body, action);
    }
}
