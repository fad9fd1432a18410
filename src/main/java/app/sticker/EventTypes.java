package app.sticker;

/**
 *  sticker event type
 */
public class EventTypes {
    // 0x0001
    /**
     * 动画触发
     */
    public final static int ST_EVENT_ANIMATION = 1;
    // 0x0002
    /**
     * 普通动作触发
     */
    public final static int ST_EVENT_HUMAN_ACTION = 2;
    // 0x0003
    /**
     * 自定义触发
     */
    public final static int ST_EVENT_CUSTOM = 3;

}
