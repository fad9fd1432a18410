/*
 * Copies a push notification's title, body and known extra fields into a PushMessage. Each of the
 * eleven recognised keys is copied only when the map contains it, so absent keys leave the
 * matching field unset. Unrecognised keys are ignored, and a null map yields a message with only
 * its title and body set.
 */
package push2;

import com.cyvonex.app.push.domain.PushMessage;

import java.util.Map;

public class PushMessageParser {
    public static PushMessage parsePushMessage(String title, String body, Map<String, String> extraMap) {
        PushMessage pushMessage = new PushMessage();
        // setTitle returns the message, which allows the body setter to be chained onto it.
        pushMessage.setTitle(title).setBody(body);
        // A null extras map is accepted. The result then carries no id, action or other notice
        // fields.
        if (extraMap != null) {
            // containsKey is checked, not the value. A key that is present but mapped to null
            // still calls the setter with null.
            if (extraMap.containsKey("id")) {
                pushMessage.setId(extraMap.get("id"));
            }

            if (extraMap.containsKey("notice")) {
                pushMessage.setNotice(extraMap.get("notice"));
            }

            if (extraMap.containsKey("user_id")) {
                pushMessage.setUserId(extraMap.get("user_id"));
            }

            if (extraMap.containsKey("message_id")) {
                pushMessage.setMessageId(extraMap.get("message_id"));
            }

            if (extraMap.containsKey("notice_body")) {
                pushMessage.setNoticeBody(extraMap.get("notice_body"));
            }

            if (extraMap.containsKey("create_time")) {
                pushMessage.setCreateTime(extraMap.get("create_time"));
            }

            if (extraMap.containsKey("notice_action")) {
                pushMessage.setNoticeAction(extraMap.get("notice_action"));
            }

            if (extraMap.containsKey("notice_expire_time")) {
                pushMessage.setNoticeExpireTime(extraMap.get("notice_expire_time"));
            }

            if (extraMap.containsKey("notice_title")) {
                pushMessage.setNoticeTitle(extraMap.get("notice_title"));
            }

            if (extraMap.containsKey("attachment")) {
                pushMessage.setAttachment(extraMap.get("attachment"));
            }

            if (extraMap.containsKey("audio")) {
                pushMessage.setAudio(extraMap.get("audio"));
            }
        }

        return pushMessage;
    }
}
