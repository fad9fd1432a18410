package app.sticker;

/**
 *  Custom event to acompanie with ST_EVENT_CUSTOM
 */
public class CustomEvents {
    /**
     *  to be used in combination with ST_EVENT_CUSTOM
     */
    public final static int ST_CUSTOM_EVENT_1 = 1;
    /**
     *  to be used in combination with ST_EVENT_CUSTOM
     */
    public final static int ST_CUSTOM_EVENT_2 = 2;
    /**
     *  to be used in combination with ST_EVENT_CUSTOM
     */
    public final static int ST_CUSTOM_EVENT_3 = 4;
    /**
     *  to be used in combination with ST_EVENT_CUSTOM
     */
    public final static int ST_CUSTOM_EVENT_4 = 8;
    /**
     *  to be used in combination with ST_EVENT_CUSTOM
     */
    public final static int ST_CUSTOM_EVENT_5 = 16;

}
