/*
 * Holds the string event ids and login-type values that LoginTracker sends to the tracking
 * pipelines. Each constant is only a name. Which builder or property carries it is decided by the
 * tracker method that uses it, and most ids come in click/success/fail groups for each login or
 * signup step.
 */
package app.login2;

public class LoginEventIds {
    /**
     * LoginTracker.trackPwdVisibilityToggle picks between these two by its visible flag: true
     * sends the show id, false the hide id.
     */
    public static final String EVENT_ID_SHOW_REAL_PWD_CLICK = "click_sign_pas_dis";
    public static final String EVENT_ID_HIDE_REAL_PWD_CLICK = "click_sign_pas_hid";

    /**
     * 密码登录手机号或者验证吗登陆的验证吗界面，获取验证码
     */
    public static final String EVENT_ID_REQUEST_SMS_VERIFY_CODE = "click_sign_sms_get";
    /**
     * trackSmsVerifyResult and trackVoiceVerifyResult send these result pairs as page triggers. A
     * boolean picks success or fail, and the caller's verification string goes under "str2".
     */
    public static final String EVENT_ID_REQUEST_SMS_VERIFY_CODE_SUCCESS = "trigger_sign_sms_suc";
    public static final String EVENT_ID_REQUEST_SMS_VERIFY_CODE_FAIL = "trigger_sign_sms_fail";
    /**
     * 密码登陆手机号或者验证吗登陆的验证吗界面，获取语音验证码
     */
    public static final String EVENT_ID_REQUEST_VOICE_VERIFY_CODE = "click_sign_voice_get";
    public static final String EVENT_ID_REQUEST_VOICE_VERIFY_CODE_SUCCESS = "trigger_sign_voice_suc";
    public static final String EVENT_ID_REQUEST_VOICE_VERIFY_CODE_FAIL = "trigger_sign_voice_fail";
    /**
     * 手机号登录获验证吗界面，注册
     */
    public static final String EVENT_ID_SIGNIN_SIGNUP_CLICK = "click_sign_reg_register";
    /**
     * 手机号注册输入验证码界面
     */
    public static final String EVENT_ID_SIGNUP_REQUEST_VERTIFY_CODE_SUCCESS = "click_reg_sms_suc";
    /**
     * trackSignupSmsResult sends these two as the outcome of a signup code request, picking one by
     * its success flag and putting the code type under "str2".
     */
    public static final String EVENT_ID_SIGNUP_REQUEST_VERTIFY_CODE_FAIL = "click_reg_sms_fail";
    public static final String EVENT_ID_SIGNUP_NEXTSTEP_CLICK = "click_reg_reg_register";
    /**
     * 立即报名触发器
     */
    public static final String EVENT_CLICK_ID_SIGNUP = "parent_app_launchpage_login_signup_click";

    /**
     * 注册成功触发器
     */
    public static final String EVENT_TRIGGER_ID_SIGNUP_SUCCESS = "parent_app_signup_success";

    /**
     * 进入露出时埋点
     */
    public static final String EVENT_ID_ENTER_LOGIN_PAGE = "pageview_sign";
    /**
     * Page-view ids are not event names. trackLoginPageView and the similar methods put them in
     * the "event_id" property of a "$pageview" sensor event.
     */
    public static final String EVENT_ID_SIGNUP_PAGE_ENTER = "pageview_reg";

    public static final String EVENT_ID_INFO_COLLECT_PAGE_ENTER = "pageview_reg_info";

    public static final String EVENT_ID_PWD_LOGIN_CICK = "click_sign_pas_sign";
    public static final String EVENT_ID_SMS_LOGIN_CLICK = "click_sign_sms_sign";
    public static final String EVENT_ID_PWD_LOGIN_TAB_CLICK = "click_sign_tab_pas";
    public static final String EVENT_ID_SMS_LOGIN_TAB_CLICK = "click_sign_tab_sms";

    /**
     * 忘记密码点击
     */
    public static final String EVENT_ID_FORGET_PWD_CLICK = "click_sign_pas_forget";
    /**
     * 注册页，信息完善页
     */
    public static final String EVENT_ID_INFO_COLLECT_VERIFY_CODE_CLICK = "click_reg_info_sms_get";
    /**
     * trackInfoSmsResult and trackInfoVoiceResult use these as page-trigger pairs, with the
     * caller's step string under "str2".
     */
    public static final String EVENT_ID_REG_INFO_SMS_VERFICODE_SUCCESS = "trigger_reg_info_sms_suc";
    public static final String EVENT_ID_REG_INFO_SMS_VERFICODE_FAIL = "trigger_reg_info_sms_fail";
    public static final String EVENT_ID_REG_INFO_VOICE_VERFICODE_CLICK = "click_reg_info_voice_get";
    public static final String EVENT_ID_REG_INFO_VOICE_VERFICODE_SUCCESS = "trigger_reg_info_voice_suc";
    public static final String EVENT_ID_REG_INFO_VOICE_VERFICODE_FAIL = "trigger_reg_info_voice_fail";
    public static final String EVENT_ID_REG_INFO_SIGNUP_CLICK = "click_reg_info_reg_register";
    /**
     * trackInfoSignupResultWithType picks one of these from its success flag and also adds "str2"
     * and "type".
     */
    public static final String EVENT_ID_REG_INFO_SIGNUP_SUCCESS = "trigger_reg_info_reg_suc";
    public static final String EVENT_ID_REG_INFO_SIGNUP_FAIL = "trigger_reg_info_reg_fail";
    /**
     * trackSecretProtocolChoice sends the first when the agreement box becomes chosen and the
     * second otherwise.
     */
    public static final String EVENT_ID_SECRET_PROTOCOL_CHOOSEN = "click_reg_arg_sel";
    public static final String EVENT_ID_SECRET_PROTOCOL_UNCHOOSEN = "click_reg_arg_cal";
    public static final String EVENT_ID_REG_INFO_EXPAND_RECOMMEND = "click_reg_info_ref_open";
    public static final String EVENT_ID_REG_INFO_AGE_CLICK = "click_reg_info_age_choose";
    public static final String EVENT_ID_REG_INFO_AGE_CANCEL = "click_reg_info_age_cal";
    public static final String EVENT_ID_REG_INFO_AGE_CONFIRM = "click_reg_info_age_sel";
    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE_PWD = "pwd";
    /**
     * These are login-type values, not event ids.
     */
    public static final String LOGIN_TYPE_SMS = "getSmsCode";
    /**
     * 登录触发器
     */
    public static final String EVENT_TRIGGER_ID_LOGIN = "parent_app_login";
    public static final String EVENT_ID_LOGIN_BIND_TRIGGER = "parent_app_login_bind_trigger";
    public static final String EVENT_ID_LOGIN_VERIFYCODE_TRIGGER = "parent_app_login_verifycode_trigger";
    public static final String EVENT_ID_LOGIN_PASSWORD_TRIGGER = "parent_app_login_password_trigger";
    public static final String EVENT_ID_LOGIN_WX_TRIGGER = "parent_app_login_wx_trigger";

}
