/*
 * Names the fields read from a push payload, such as title, body, ids, notice texts, expiry and
 * creation times and attachment, plus two uppercase parameter names.
 */
package app.push2;

/**
 * 推送 Payload 参数key值
 *
 */

public class PushPayloadKeys {
    public static final String PAYLOAD_KEY_TITLE = "title";
    public static final String PAYLOAD_KEY_BODY = "body";
    public static final String PAYLOAD_KEY_NOTICE = "notice";
    public static final String PAYLOAD_KEY_AUDIO = "audio";
    public static final String PAYLOAD_KEY_NOTICE_ACTION = "notice_action";
    public static final String PAYLOAD_KEY_ID = "id";
    public static final String PAYLOAD_KEY_USER_ID = "user_id";
    public static final String PAYLOAD_KEY_MESSAGE_ID = "message_id";
    public static final String PAYLOAD_KEY_NOTICE_TITLE = "notice_title";
    public static final String PAYLOAD_KEY_NOTICE_BODY = "notice_body";
    public static final String PAYLOAD_KEY_NOTICE_EXPIRE_TIME = "notice_expire_time";
    public static final String PAYLOAD_KEY_CREATE_TIME = "create_time";
    public static final String PAYLOAD_KEY_ATTACHMENT = "attachment";

    /**
     * These two are spelled in uppercase, apart from the lowercase payload keys above, so the two
     * sets are not interchangeable.
     */
    public static final String PARAMS_ID = "ID";
    public static final String PARAMS_MESSAGE = "MESSAGE";


}
