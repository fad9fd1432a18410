/*
 * Defines the string event ids for launch-page analytics. These cover the page view, sound
 * switching, sign-in and browse clicks, the Viptrack launch-page events, and the login-guide and
 * guide-protocol events.
 */
package app.tracking6;

public class LaunchEventIds {

    /**
     * Exposure and click ids for H5 ads.
     */
    public static final String PARENT_APP_ADV_EXPO = "adv_h5_expo";
    public static final String PARENT_APP_ADV_CLICK = "adv_h5_click";

    // 页面浏览启动页
    public static final String EVENT_ID_ENTER_PAGE_GUIDE = "pageview_launch";


    // 声音切换
    public static final String EVENT_ID_GUIDE_VOICE_SWITCH_CLOSE = "click_launch_sound_close";
    public static final String EVENT_ID_GUIDE_VOICE_SWITCH_OPEN = "click_launch_sound_open";
    // 登录/注册
    public static final String EVENT_ID_GUIDE_SIGN_SIGNUP_CLICK = "click_launch_sign_sign";
    // 浏览
    public static final String EVENT_ID_GUIDE_VISITOR_ENTER = "click_launch_sign_browse";




    /**************************************  Viptrack start  **************************************/
    // 启动页浏览
    public static final String EVENT_CLICK_ID_LAUNCHPAGE_START = "parent_app_launchpage_start";

    // 启动页登录点击
    public static final String EVENT_CLICK_ID_LOGIN = "parent_app_launchpage_login_click";

    // 启动页乘客按钮点击
    public static final String EVENT_CLICK_ID_PASSENGER = "parent_app_launchpage_passenger_click";

    // 启动页注册点击
    public static final String EVENT_CLICK_ID_SIGNUP = "parent_app_launchpage_regist_click";


    /**************************************  Viptrack end  **************************************/




    public static final String EVENT_ID_LOGIN_GUIDE_CLICK = "parent_app_login_guide_click";

    /**
     * The guide protocol has one id for when it is triggered and a separate one for when it is
     * clicked.
     */
    public static final String EVENT_ID_GUIDE_PROTOCOL_TRIGGER = "parent_app_trigger_guide_protocol";
    public static final String EVENT_ID_GUIDE_PROTOCOL_CLICK = "parent_app_click_guide_protocol";

}
