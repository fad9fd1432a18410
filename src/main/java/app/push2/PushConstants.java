/*
 * Keys and values for push-notification analytics: an event id, plus type (cold or hot), content
 * and behavior (receive or click) properties.
 */
package app.push2;

public class PushConstants {

    /**
     * [父端 APP] 推送通知-收到/点击跟踪
     */
    public static final String PUSH_EVENT_ID_VALUE = "parent_app_push";
    public static final String PUSH_EVENT_TYPE_KEY = "type";
    public static final String PUSH_EVENT_TYPE_VALUE_COLD = "cold";
    public static final String PUSH_EVENT_TYPE_VALUE_HOT = "hot";
    public static final String PUSH_CONTENT_KEY = "content";
    public static final String PUSH_BEHAVIOR_KEY = "behavior";
    public static final String PUSH_BEHAVIOR_VALUE_CLICK = "click";
    public static final String PUSH_BEHAVIOR_VALUE_RECEIVE = "receive";
}
