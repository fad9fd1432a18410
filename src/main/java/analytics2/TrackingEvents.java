/*
 * Holds only public static final String constants naming analytics events, click and trigger ids,
 * and parameter keys, with no methods or state. Names group by prefix: EVENT_ for event names,
 * KEY_ for parameter keys, VALUE_ for click, trigger and process values, plus a few unprefixed
 * action and signup names. Only the string value reaches a caller, never the field name. These are
 * compile-time constants that Java inlines into using classes, so any class that reads a value
 * must be recompiled after that value changes.
 */
package analytics2;

/**
 * @description 存储埋点事件key-value定义
 * 
 */
public class TrackingEvents {

	/**
	 * 4G开关点击事件
	 */
	public static final String VALUE_CLICK_ID_SETTINGS_4G_SWITCH = "parent_app_settings_4G_switch_click";

	/**
	 * 页面生命周期跟踪
	 */
	public static final String EVENT_PAGE_LIFECYCLE_TRACK = "parent_app_page_lifecycle_track";

	/**
	 * 页面生命周期跟踪参数：页面名称
	 */
	public static final String KEY_PAGE_LIFECYCLE_TRACK_PAGE_NAME = "page_name";

	/**
	 * 页面生命周期跟踪参数：生命周期事件类型
	 */
	public static final String KEY_PAGE_LIFECYCLE_TRACK_LIFECYCLE = "lifecycle";

	/**
	 * 流程埋点记录点
	 */
	public static final String EVENT_PROCESS_CHAIN_RECORD = "parent_app_process_track";

	/**
	 * 流程id
	 */
	public static final String KEY_PROCESS_ID = "process_id";

	/**
	 * 流程节点
	 */
	public static final String KEY_PROCESS_NODE = "process_node";

	/**
	 * 回放退出点击事件
	 */
	public static final String VALUE_CLICK_ID_PLAYBACK_QUIT_CLICK = "parent_app_playback_quit_click";

	/**
	 * 回放完成触发情况
	 */
	public static final String VALUE_CLICK_ID_PLAYBACK_COMPLETE_CLICK = "parent_app_playback_play_complete_trigger";

	/**
	 * 即学即练列表点击事件（我的--菜单--即学即练）
	 */
	public static final String VALUE_TRIGGER_ID_ACCOMPANY_HISTORY_MENU = "parent_app_accompany_history_menu_trigger";

	/**
	 * 我的--宝宝信息菜单click
	 */
	public static final String VALUA_ME_BABYINFO_MENU_CLICK = "parent_app_me_babyInfo_menu_click";

	/**
	 * 老师详情页点击事件click
	 */

	public static final String VALUE_CLICK_ID_TEACHER_DETAIL_CLICK = "parent_app_teacherdetail_click";
	/**
	 * 关注老师页面进入
	 */

	public static final String VALUE_CLICK_ID_MY_TEACHER_ENTER_CLICK = "parent_app_followedteacher_enter_click";
	/**
	 * 发现老师页面返回click
	 */
	public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_RETURN_CLICK = "parent_app_discoverteacher_return_click";

	/**
	 * 关注老师成功trigger
	 */
	public static final String VALUE_TRIGGER_ID_FOLLOW_TEACHER_SUCCESS = "parent_app_followteacher_success";

	/**
	 * 取消关注老师成功trigger
	 */
	public static final String VALUE_TRIGGER_ID_CANCEL_TEACHER_SUCCESS = "parent_app_findteacher_cancel_success_trigger";

	/**
	 * 短视频播放成功trigger
	 */
	public static final String VALUE_TRIGGER_ID_SHORT_VIDEO_PLAY_SUCCESS = "parent_app_shortvideo_play_success";

	/**
	 * 跳过老师点击事件
	 */
	public static final String VALUE_CLICK_ID_SKIP_TEACHER_CLICK = "parent_app_skipteacher_click";

	/**
	 * 发现老师页面的分组tab点击事件
	 */
	public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_CLICK = "parent_app_discoverteacher_group_click";

	/**
	 * 发现老师页面滑动事件
	 */
	public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_SLIDING_CLICK = "parent_app_discoverteacher_sliding_click";

	/**
	 * 发现老师页面分组--点击切换分组按钮
	 */
	public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_SWITCH_CLICK = "parent_app_discoverteacher_click";

	/**
	 * 切换老师分组trigger
	 */
	public static final String VALUE_TRIGGER_ID_CHANGE_TEACHER_GROUP = "parent_app_changeteachergroup";

	/**
	 * 发现老师页面书籍点击事件
	 */
	public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_BOOK_CLICK = "parent_app_discoverteacher_book_click";

	/**
	 * 即学即练中心书籍点击事件
	 */
	public static final String VALUE_CLICK_ID_ACCOMPANY_CENTER_BOOK_CLICK = "parent_app_accompany_center_book_click";

	/**
	 * 即学即练课堂操作点击事件
	 */
	public static final String VALUE_CLICK_ID_ACCOMPANY_CLASS_ACTION_CLICK = "parent_app_accompany_class_action_click";

	/**
	 * 即学即练历史点击事件
	 */
	public static final String VALUE_CLICK_ID_ACCOMPANY_HISTORY = "parent_app_accompany_history_click";

	/**
	 * 即学即练拓展视频点击事件
	 */
	public static final String VALUE_CLICK_ID_EXTEND_VIDEO_CLICK = "parent_app_accompany_extend_video_click";

	/**
	 * 即学即练课前视频点击事件
	 */
	public static final String VALUE_CLICK_ID_PREVIEW_VIDEO_CLICK = "parent_app_accompany_preclass_video_click";

	/**
	 * 课程报告点击事件
	 */
	public static final String VALUE_CLICK_ID_LESSON_REPORT_CLICK = "parent_app_lesson_report_click";

	/**
	 * 即学即练卡片查看课件点击事件
	 */
	public static final String VALUA_ACCOMPANY_CARD_CHECK_THE_COURSEWARE = "parent_app_accompany_card_check_the_courseware";

	/**
	 * 寒假营KTV分享点击事件
	 */
	public static final String VALUE_CLICK_ID_WINTERCAMP_KTV_SHARE_CLICK = "parent_app_wintercamp_ktv_share_click";

	/**
	 * 下载管理列表视频播放点击事件
	 */
	public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_VIDEO_PLAY = "parent_app_download_list_video_play_click";

	/**
	 * 下载管理列表入口点击事件
	 */
	public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_ENTERANCE_CLICK = "parent_app_download_list_entrance_click";

	/**
	 * 视频播放页下载点击事件
	 */
	public static final String VALUE_CLICK_ID_VIDEO_PLAYER_DOWNLOAD = "parent_app_video_player_download_click";

	/**
	 * 已结束课程卡片回看点击事件
	 */
	public static final String VALUE_CLICK_ID_FINISHED_CLASS_PLAYBACK_CLICK = "parent_app_completedCourse_card_playback_click";

	/**
	 * 已结束课程卡片查看评价点击事件
	 */
	public static final String VALUE_CLICK_ID_FINISHED_CLASS_EVALUATION_CLICK = "parent_app_completedCourse_card_viewEvaluation_click";

	/**
	 * 已结束课程卡片课件点击事件
	 */
	public static final String VALUE_CLICK_ID_FINISHED_CLASS_COURSEWARE_CLICK = "parent_app_completedCourse_card_courseware_click";

	/**
	 * 已结束课程卡片点击事件
	 */
	public static final String VALUE_CLICK_ID_FINISHED_CLASS_CARD_CLICK = "parent_app_completedCourse_card_click";

	/**
	 * 已结束课程Tab切换点击事件
	 */
	public static final String VALUE_CLICK_ID_FINISHED_CLASS_TAB_SWITCH_CLICK = "parent_app_completedCourse_switch_click";

	/**
	 * This constant and the three after it have values ending in _action with no parent_app_
	 * prefix, the same style as ClickTracker's app_click action rather than the parent_app_ names
	 * used elsewhere here.
	 */
	public static final String APK_DETECTION_ACTION = "apk_detection_action";

	public static final String APK_DOWNLOAD_SUCCESS_ACTION = "apk_download_success_action";

	public static final String APK_DOWNLOAD_FAILURE_ACTION = "apk_download_failure_action";

	public static final String UPGRADE_TIP_DIALOG_SHOW_ACTION = "upgrade_tip_dialog_show_action";

	/**
	 * Event name for the version-check group; each of the four VALUE_VERSION_CHECK_ values below
	 * is this value with one more segment ending in _click.
	 */
	public static final String EVENT_VERSION_CHECK_EVENT = "parent_app_version_check_event";

	public static final String VALUE_VERSION_CHECK_IMMEDIETELY_UPGRADE_CLICK = "parent_app_version_check_immedietely_upgrade_click";

	public static final String VALUE_VERSION_CHECK_DELAY_UPGRADE_CLICK = "parent_app_version_check_delay_upgrade_click";

	public static final String VALUE_VERSION_CHECK_DOWNLOAD_RETRY_CLICK = "parent_app_version_check_download_retry_click";

	public static final String VALUE_VERSION_CHECK_MANUALLY_CHECK_CLICK = "parent_app_version_check_manually_check_click";

	/**
	 * Process id value, named after the KEY_PROCESS_ID key above; the six node values that follow
	 * are bare words with no prefix.
	 */
	public static final String VALUE_PROCESS_ID_WINTERCAMP_MAIN_PROCESS = "wintercamp_main_process";

	/**
	 * Node values run in the order enter, takephoto, recording, upload, download, success, but
	 * nothing in this class enforces that order or ties them to the process id above.
	 */
	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_ENTER = "enter";

	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_TAKEPHOTO = "takephoto";

	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_RECORDING = "recording";

	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_UPLOAD = "upload";

	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_DOWNLOAD = "download";

	/**
	 * Last node in the listed sequence; its value is the bare word success, so the value alone
	 * does not show which process it belongs to.
	 */
	public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_SUCCESS = "success";
	
	/**
	 * 消息列表页面入口点击事件
	 */
	public static final String VALUE_CLICK_ID_MESSAGE_HOME_ENTERANCE = "parent_app_message_home_entrance_click";
	
	/**
	 * 选择某一类型消息后点击事件
	 */
	public static final String VALUE_CLICK_ID_MESSAGE_SUB_TYPE = "parent_app_messagesub_type_click";
	
	/**
	 * 我的页面菜单点击事件
	 */
	public static final String VALUE_CLICK_ID_ME_MENU_CLICK="parent_app_me_menu_click";
	
	/**
	 * Unlike the guide and signup names that follow, this value carries no _click, _trigger,
	 * _success or _fail suffix.
	 */
	public static final String PARENT_APP_LOGIN = "parent_app_login";
	/**引导页登录点击事件*/
	public static final String GUIDE_LOGIN_CLICK = "parent_app_guide_login_click";
	
	/**
	 * 注册页面推荐人点击事件
	 */
	public static final String SIGNUP_REFEREE_CLICK="parent_app_signup_referee_click";
	/**
	 * 注册成功
	 */
	public static final String SIGNUP_SUCCES="parent_app_signup_success";
	/**
	 * Failure counterpart of the signup success value; the field name SIGNUP_SUCCES just above
	 * holds the value parent_app_signup_success, so a search for that text finds a field spelled
	 * differently.
	 */
	public static final String SIGNUP_FAIL="parent_app_signup_fail";
	/**
	 * Values in this signup group keep camelCase segments such as phoneNumber, babyAge and
	 * verificationCode; case is part of the string, so an all-lowercase spelling would be a
	 * different name.
	 */
	public static final String SIGNUP_PHONENUMBER_BUTTON_CLICK="parent_app_signup_phoneNumber_button_click";
	public static final String  SIGNUP_BABYAGE_SELECT_TRIGGER="parent_app_signup_babyAge_select_trigger";
	public static final String SIGNUP_VERIFICATIONCODE_BUTTON_CLICK="parent_app_signup_verificationCode_button_click";
}
