/*
 * Integer codes 1 to 9 for the sound effects of the pre-class screens; every value is distinct, so
 * the codes can be compared with == or used as switch cases.
 */
package cn.com.cyvonex.vkpreclass.utils;

/**
 * 系统声音flag参数
 */
public class VKPreMusicFlag {
    public static final int BUTTON_CLICK = 1;//按钮点击音效
    public static final int DINO_CLICK = 2;//恐龙点击音效
    public static final int DINO_ENTER = 3;//恐龙登场音效
    public static final int DINO_EXIT = 4;//恐龙谢幕音效
    public static final int DINO_WELCOME = 5;//恐龙欢迎音效
    public static final int DINO_TEACHER_ONLINE = 6;//老师上线音效
    public static final int DINO_CLASS_COMING = 7;
    public static final int DINO_ARE_YOU_READY = 8;
    public static final int TAB_CHANGE = 9;//tab切换音效
}
