/*
 * Gathers analytics identifiers as public static final String constants and nothing else. Most
 * event strings start with parent_app_, while the key strings such as page_name and process_id,
 * and the value strings for process nodes and upgrade actions, are short and carry no prefix. Each
 * is a compile-time constant, so javac copies its value into every class that reads it, and a
 * changed string takes effect only in callers that are recompiled.
 */
package tracking;

/**
 * 埋点常量类
 */
public class TrackingEvents {

    //home 首页埋点
    public static final String EVENT_PAGE_LIFECYCLE_TRACK= "parent_app_page_lifecycle_track";
    /**
     * The value is the plain key page_name, with no parent_app_ prefix, unlike the page lifecycle
     * event string declared just above it.
     */
    public static final String KEY_PAGE_LIFECYCLE_TRACK_PAGE_NAME="page_name";
    /**
     * Paired by name with the page name key; the string is the single word lifecycle, and this
     * class declares no constants for the values it might take.
     */
    public static final String KEY_PAGE_LIFECYCLE_TRACK_LIFECYCLE="lifecycle";

    /**
     * 首页提示关闭点击
     */
    public static final String HOMEPAGE_TIPS_CLOSE_CLICK = "parent_app_homepage_tips_close_click";


    /**
     * The string reads parent_app_process_track, not process_chain_record, so a search for this
     * event using its constant's wording will not match the string value.
     */
    public static final String EVENT_PROCESS_CHAIN_RECORD = "parent_app_process_track";


    /**
     * The two process keys carry no prefix; the only process id value declared in this class is
     * VALUE_PROCESS_ID_WINTERCAMP_MAIN_PROCESS further down.
     */
    public static final String KEY_PROCESS_ID = "process_id";
    /**
     * The node values declared for this key are the six VALUE_WINTERCAMP_MAIN_PROCESS_NODE_
     * strings, from enter through success.
     */
    public static final String KEY_PROCESS_NODE = "process_node";

    /**
     * These four action strings are simply their constant names in lowercase, with no parent_app_
     * prefix, which sets them apart from the event strings in this class.
     */
    public static final String UPGRADE_TIP_DIALOG_SHOW_ACTION = "upgrade_tip_dialog_show_action";
    public static final String APK_DETECTION_ACTION = "apk_detection_action";
    /**
     * Download success and download failure are two separate strings, not one action string with a
     * result attached.
     */
    public static final String APK_DOWNLOAD_SUCCESS_ACTION = "apk_download_success_action";
    public static final String APK_DOWNLOAD_FAILURE_ACTION = "apk_download_failure_action";

    /**
     * The four VALUE_VERSION_CHECK_ strings below share this event's parent_app_version_check_
     * stem and replace the trailing event with an action suffix that ends in _click.
     */
    public static final String EVENT_VERSION_CHECK_EVENT = "parent_app_version_check_event";


    /**
     * Each of these four values is its constant name in lowercase with VALUE_ replaced by
     * parent_app_, so a name and its string can be checked against each other at a glance.
     */
    public static final String VALUE_VERSION_CHECK_IMMEDIETELY_UPGRADE_CLICK = "parent_app_version_check_immedietely_upgrade_click";
    public static final String VALUE_VERSION_CHECK_DELAY_UPGRADE_CLICK = "parent_app_version_check_delay_upgrade_click";
    public static final String VALUE_VERSION_CHECK_MANUALLY_CHECK_CLICK = "parent_app_version_check_manually_check_click";
    public static final String VALUE_VERSION_CHECK_DOWNLOAD_RETRY_CLICK = "parent_app_version_check_download_retry_click";


    /**
     * 注册事件
     */
    //1.手机号输入框按钮点击
    public static final String SIGNUP_PHONENUMBER_BUTTON_CLICK ="parent_app_signup_phoneNumber_button_click";
    //2.验证码获取按钮点击
    public static final String SIGNUP_VERIFICATIONCODE_BUTTON_CLICK ="parent_app_signup_verificationCode_button_click";
    //3.转介绍按钮点击
    public static final String SIGNUP_REFEREE_CLICK = "parent_app_signup_referee_click";
    //4.会员年龄选择触发
    public static final String SIGNUP_BABYAGE_SELECT_TRIGGER = "parent_app_signup_babyAge_select_trigger";
    //5.注册失败
    public static final String SIGNUP_FAIL = "parent_app_signup_fail";
    //6.注册成功
    public static final String SIGNUP_SUCCES = "parent_app_signup_success";
    /**
     * 登录事件
     */
    public static final String PARENT_APP_LOGIN = "parent_app_login";
    /**
     * 隐私协议不同意
     */
    public static final String PERSONAL_PROTOCOL_DISAGREE_CLICK = "parent_app_personal_protocol_disagree_click";
    /**
     * 登录引导页-登录
     */
    public static final String GUIDE_LOGIN_CLICK = "parent_app_guide_login_click";
    /**
     * 伴学卡-点击查看课件
     */
    public static final String VALUA_ACCOMPANY_CARD_CHECK_THE_COURSEWARE = "parent_app_accompany_card_check_the_courseware";
    /**
     * 4G连接网络提示框开关
     */
    public static final String VALUE_CLICK_ID_SETTINGS_4G_SWITCH = "parent_app_settings_4G_switch_click";
    /**
     * 下载列表入口点击
     */
    public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_ENTERANCE_CLICK = "parent_app_download_list_entrance_click";
    /**
     * 下载列表视频播放点击
     */
    public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_VIDEO_PLAY = "parent_app_download_list_video_play_click";

    /**
     * 视频下载
     */
    public static final String VALUE_CLICK_ID_VIDEO_PLAYER_DOWNLOAD = "parent_app_video_player_download_click";

    /**
     * 伴学中心-预习视频
     */
    public static final String VALUE_CLICK_ID_PREVIEW_VIDEO_CLICK = "parent_app_accompany_preclass_video_click";
    /**
     * 伴学中心-作品视频
     */
    public static final String VALUE_CLICK_ID_EXTEND_VIDEO_CLICK = "parent_app_accompany_extend_video_click";
    /**
     * 伴学中心-上课行动点击
     */
    public static final String VALUE_CLICK_ID_ACCOMPANY_CLASS_ACTION_CLICK = "parent_app_accompany_class_action_click";
    /**
     * 伴学中心-书籍
     */
    public static final String VALUE_CLICK_ID_ACCOMPANY_CENTER_BOOK_CLICK = "parent_app_accompany_center_book_click";

    /**
     * The process id string has no parent_app_ prefix, in the style of the key strings rather than
     * the event strings.
     */
    public static final String VALUE_PROCESS_ID_WINTERCAMP_MAIN_PROCESS = "wintercamp_main_process";
    /**
     * Node values are bare words with no process prefix, so their link to wintercamp_main_process
     * exists only in these constant names and not in the strings themselves.
     */
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_ENTER = "enter";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_TAKEPHOTO = "takephoto";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_RECORDING = "recording";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_UPLOAD = "upload";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_DOWNLOAD = "download";
    /**
     * Declaration order runs enter, takephoto, recording, upload, download, success, but nothing
     * here enforces that sequence; each node is an independent string.
     */
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_SUCCESS = "success";

    /**
     * 老师详情页点击
     */
    public static final String VALUE_CLICK_ID_TEACHER_DETAIL_CLICK = "parent_app_teacherdetail_click";


    /**
     * 消息首页入口点击
     */
    public static final String VALUE_CLICK_ID_MESSAGE_HOME_ENTERANCE = "parent_app_message_home_entrance_click";

    /**
     * 执行关注老师操作后触发动作埋点
     */
    public static final String VALUE_TRIGGER_ID_FOLLOW_TEACHER_SUCCESS = "parent_app_followteacher_success";

    /**
     * 执行取消关注操作后触发动作埋点
     */
    public static final String VALUE_TRIGGER_ID_CANCEL_TEACHER_SUCCESS = "parent_app_findteacher_cancel_success_trigger";

    /**
     * 老师详情页-发现老师跳过
     */
    public static final String VALUE_CLICK_ID_SKIP_TEACHER_CLICK = "parent_app_skipteacher_click";

    /**
     * 点击-老师列表的分组标题
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_CLICK = "parent_app_discoverteacher_group_click";

    /**
     * 点击书籍图片
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_BOOK_CLICK = "parent_app_discoverteacher_book_click";

    /**
     * 老师列表返回按钮点击
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_RETURN_CLICK = "parent_app_discoverteacher_return_click";
    /**
     * 老师列表页面滑动
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_SLIDING_CLICK = "parent_app_discoverteacher_sliding_click";
    /**
     * 老师列表页面切换点击
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_SWITCH_CLICK = "parent_app_discoverteacher_click";
    /**
     * 点击入口我的老师
     */
    public static final String VALUE_CLICK_ID_MY_TEACHER_ENTER_CLICK = "parent_app_followedteacher_enter_click";

    /**
     * ‘我’的菜单点击
     */
    public static final String VALUE_CLICK_ID_ME_MENU_CLICK = "parent_app_me_menu_click";
    /**
     * ‘我’的宝贝信息菜单点击
     */
    public static final String VALUA_ME_BABYINFO_MENU_CLICK = "parent_app_me_babyInfo_menu_click";

    /**
     * 切换老师组触发
     */
    public static final String VALUE_TRIGGER_ID_CHANGE_TEACHER_GROUP = "parent_app_changeteachergroup";


    /**
     * 伴学中心-上课视频完成点击
     */
    public static final String VALUE_CLICK_ID_PLAYBACK_COMPLETE_CLICK = "parent_app_playback_play_complete_trigger";

    /**
     * 伴学中心-退出回看
     */
    public static final String VALUE_CLICK_ID_PLAYBACK_QUIT_CLICK = "parent_app_playback_quit_click";

    /*---------------------------------------消息中心begin---------------------------------------*/

    /**
     * 埋点值-消息子类型
     */
    public static final String VALUE_CLICK_ID_MESSAGE_SUB_TYPE = "parent_app_messagesub_type_click";

    /*---------------------------------------消息中心end---------------------------------------*/


    /*---------------------------------------电话提醒----------------------------------------*/
    /**
     * 电话提醒事件 电话补号触发
     */
    public static final String PHONE_NOTICE_NUMBER_SETTING_TRIGGER = "parent_app_phone_notice_number_setting";
    /**
     * 电话提醒事件 switch开关
     */
    public static final String PHONE_NOTICE_SWITCH_CHANGE_TRIGGER = "parent_app_phone_notice_switch_change";

    /**
     * 课程套餐管理端升级
     */
    public static final String VALUE_CLICK_ID_COURSE_PACKAGE_UPGRADE_CLICK = "parent_app_course_package_upgrade_click";

    /**
     * 已完课卡片点击
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_CARD_CLICK = "parent_app_completedCourse_card_click";
    /**
     * 已完课卡片回放点击
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_PLAYBACK_CLICK = "parent_app_completedCourse_card_playback_click";
    /**
     * 已完课卡片点击课件
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_COURSEWARE_CLICK = "parent_app_completedCourse_card_courseware_click";
    /**
     * 已完课卡片点击课堂评价
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_EVALUATION_CLICK = "parent_app_completedCourse_card_viewEvaluation_click";
    /**
     * 已完课模块卡片切换
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_TAB_SWITCH_CLICK = "parent_app_completedCourse_switch_click";
    /**
     * 已完课各类型卡片切换
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_SUBTAB_SWITCH_CLICK = "parent_app_completedCourse_sub_switch_click";



    /**
     * 课堂反馈点击
     */
    public static final String VALUE_CLICK_ID_LESSON_REPORT_CLICK = "parent_app_lesson_report_click";

    /**
     * 伴学中心历史课程入口点击
     */
    public static final String VALUE_TRIGGER_ID_ACCOMPANY_HISTORY_MENU = "parent_app_accompany_history_menu_trigger";

    /**
     * 伴学中心历史课程页面点击
     */
    public static final String VALUE_CLICK_ID_ACCOMPANY_HISTORY = "parent_app_accompany_history_click";



    /********************************WINTERCAMP**********************************/
    public static final String VALUE_CLICK_ID_WINTERCAMP_KTV_SHARE_CLICK = "parent_app_wintercamp_ktv_share_click";


    /********************************Shorts Video**********************************/
    public static final String VALUE_TRIGGER_ID_SHORT_VIDEO_PLAY_SUCCESS = "parent_app_shortvideo_play_success";
}
