/*
 * Turns login, signup and registration-info UI actions into analytics events through four paths:
 * ViptrackEvent for most clicks, PageTriggerEvent for results and exposures, ClickTracker for the
 * signup launch click, and ParentAppTracker.trackSensorEvent with a hand-built JSONObject for page
 * views and the login trigger. Every method is static and keeps no state. Each one builds an event
 * from a LoginEventIds constant or a literal id plus the caller's arguments, and tracks it at
 * once. Boolean arguments usually pick between a paired success/fail or on/off id rather than
 * being sent as a value.
 */
package app.login2;

import android.content.Context;

import app.analytics2.ParentAppTracker;
import analytics3.ClickTracker;
import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTracker {
    public static void trackSmsLoginClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_SMS_LOGIN_CLICK).build();
        event.track(context);
    }

    public static void trackSmsTabClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_SMS_LOGIN_TAB_CLICK).build();
        event.track(context);
    }

    public static void trackSecretProtocolChoice(Context context, boolean choosen) {
        // The flag only picks the id and is not itself sent as a property.
        ViptrackEvent event = ViptrackEvent.Builder.create(choosen ? LoginEventIds.EVENT_ID_SECRET_PROTOCOL_CHOOSEN : LoginEventIds.EVENT_ID_SECRET_PROTOCOL_UNCHOOSEN).build();
        event.track(context);
    }

    public static void trackAreaCodeOption(Context context, String contentId) {
        // Uses a literal id rather than a LoginEventIds constant, with the chosen area entry under
        // "content_id".
        ViptrackEvent event = ViptrackEvent.Builder.create("parent_app_click_areacodepage_options")
                .put("content_id", contentId)
                .build();
        event.track(context);
    }

    public static void trackSignupClick(Context context) {
        // One tap is recorded twice, on two pipelines: first the ClickTracker launch-page signup
        // click, then the Viptrack register click.
        trackSignupLaunchEvent(context);
        trackSignupRegisterClick(context);
    }

    public static void trackSignupRegisterClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_SIGNIN_SIGNUP_CLICK).build();
        event.track(context);
    }

    public static void trackSignupLaunchEvent(Context context) {
        // The only method here that goes through ClickTracker instead of the Viptrack or
        // page-trigger builders.
        ClickTracker.ClickEvent event = new ClickTracker.ClickEvent(LoginEventIds.EVENT_CLICK_ID_SIGNUP);
        ClickTracker.track(context, event);
    }

    public static void trackNextStepClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_SIGNUP_NEXTSTEP_CLICK).build();
        event.track(context);
    }

    public static void trackSignupSmsResult(Context context, boolean success, String verifyCodeType) {
        // success picks between the two signup SMS ids, and verifyCodeType is sent under "str2" in
        // both cases.
        ViptrackEvent event = ViptrackEvent.Builder.create(success ? LoginEventIds.EVENT_ID_SIGNUP_REQUEST_VERTIFY_CODE_SUCCESS : LoginEventIds.EVENT_ID_SIGNUP_REQUEST_VERTIFY_CODE_FAIL)
                .put("str2", verifyCodeType)
                .build();
        event.track(context);
    }

    public static void trackSignupSuccess(Context context, String type) {
        // Signup success is a page trigger with the caller's type under "content"; there is no
        // paired failure event here.
        PageTriggerEvent triggerEvent = PageTriggerEvent.Builder.create(LoginEventIds.EVENT_TRIGGER_ID_SIGNUP_SUCCESS)
                .put("content", type)
                .build();
        triggerEvent.track(context);
    }

    public static void trackAgeChoose(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_AGE_CLICK)
                .build();
        event.track(context);
    }

    public static void trackAgeCancel(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_AGE_CANCEL)
                .build();
        event.track(context);
    }

    public static void trackAgeConfirm(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_AGE_CONFIRM)
                .build();
        event.track(context);
    }

    public static void trackLoginPageView(Context context) {
        JSONObject object = new JSONObject();
        try {
            // trackSensorEvent sits inside the try, so if the put throws JSONException nothing is
            // sent and the exception is dropped silently.
            object.put("event_id", LoginEventIds.EVENT_ID_ENTER_LOGIN_PAGE);
            ParentAppTracker.trackSensorEvent(context, "$pageview", object);
        } catch (JSONException e) {
        }
    }

    public static void trackSignupPageView(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("event_id", LoginEventIds.EVENT_ID_SIGNUP_PAGE_ENTER);
            ParentAppTracker.trackSensorEvent(context, "$pageview", object);
        } catch (JSONException e) {
        }
    }

    public static void trackForgetPwdClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_FORGET_PWD_CLICK)
                .build();
        event.track(context);
    }

    public static void trackPrivacyAgree(Context context, boolean agree) {
        // agree maps to "1" and disagree to "2" under "content", sent as a string rather than a
        // number or boolean.
        ViptrackEvent event = ViptrackEvent.Builder.create("parent_app_click_newlogon_yijian_1")
                .put("content", agree ? "1" : "2")
                .build();
        event.track(context);

    }

    public static void trackLoginResult(Context context, boolean success, String type) {
        // Sends the sensor trigger first and then the page-trigger result event. Both carry
        // EVENT_TRIGGER_ID_LOGIN and the same type, so one login outcome produces two records.
        trackLoginTrigger(context, success, type);
        trackLoginResultEvent(context, success, type);
    }

    public static void trackLoginResultEvent(Context context, boolean success, String type) {
        // A null context returns before building anything, so neither event of trackLoginResult is
        // sent. Most other methods here pass context on without this check.
        if (context == null) {
            return;
        }
        // Result is 1 for success and 0 for failure here; for example, a success with type "pwd"
        // gives result=1, type=pwd.
        PageTriggerEvent event = PageTriggerEvent.Builder.create(LoginEventIds.EVENT_TRIGGER_ID_LOGIN)
                .put("result", success ? 1 : 0)
                .put("type", type)
                .build();
        event.track(context);
    }

    public static void trackLoginTrigger(Context context, boolean success, String loginType) {
        if (context == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("trigger_id", LoginEventIds.EVENT_TRIGGER_ID_LOGIN);
            // The sensor trigger encodes result the other way round from trackLoginResultEvent:
            // success sends 0 and failure 1. A successful login is therefore recorded as 0 here
            // and as 1 there.
            object.put("result", success ? 0 : 1);
            object.put("type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call is outside the try, unlike in the page-view methods. If a put throws, the
        // stack trace is printed and the event is still sent with whatever fields were already
        // set.
        ParentAppTracker.trackSensorEvent(context, "app_trigger", object);
    }

    public static void trackRecommendTrigger(Context context, boolean show) {
        // show maps to "1" and hide to "2" under "content", the same string encoding as
        // trackPrivacyAgree.
        PageTriggerEvent event = PageTriggerEvent.Builder.create("parent_app_trigger_newlogon_yijian_yuquhao")
                .put("content", show ? "1" : "2")
                .build();
        event.track(context);
    }

    public static void trackAreaCodeRegister(Context context, String currentArea) {
        // The current area is sent under "type", whereas the area-code option click uses
        // "content_id".
        ViptrackEvent event = ViptrackEvent.Builder.create("parent_app_click_registerpage_areacode")
                .put("type", currentArea)
                .build();
        event.track(context);
    }


    public static void trackPwdLoginClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_PWD_LOGIN_CICK).build();
        event.track(context);
    }

    public static void trackPwdTabClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_PWD_LOGIN_TAB_CLICK).build();
        event.track(context);
    }

    public static void trackPwdVisibilityToggle(Context context, boolean visible) {
        // visible=true sends the show-password id and false sends the hide id.
        ViptrackEvent event = ViptrackEvent.Builder.create(visible ? LoginEventIds.EVENT_ID_SHOW_REAL_PWD_CLICK : LoginEventIds.EVENT_ID_HIDE_REAL_PWD_CLICK).build();
        event.track(context);
    }

    public static void trackRecommendExpand(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_EXPAND_RECOMMEND).build();
        event.track(context);
    }


    public static void trackInfoPageView(Context context) {
        JSONObject object = new JSONObject();
        try {
            // Follows the login and signup page views: the id goes in "event_id" of a "$pageview"
            // event, and a JSONException skips sending.
            object.put("event_id", LoginEventIds.EVENT_ID_INFO_COLLECT_PAGE_ENTER);
            ParentAppTracker.trackSensorEvent(context, "$pageview", object);
        } catch (JSONException e) {
        }
    }


    public static void trackInfoSignupClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_SIGNUP_CLICK).build();
        event.track(context);
    }

    public static void trackInfoSignupResult(Context context, boolean success, String step) {
        // Delegates with a null type so both result methods share one builder chain. What happens
        // to a null "type" is up to PageTriggerEvent.
        trackInfoSignupResultWithType(context, success, step, null);
    }

    public static void trackInfoSignupResultWithType(Context context, boolean success, String step, String type) {
        // step goes under "str2" and type under "type", and success picks the reg-info signup
        // success or fail id.
        PageTriggerEvent triggerEvent = PageTriggerEvent.Builder.create(success ? LoginEventIds.EVENT_ID_REG_INFO_SIGNUP_SUCCESS : LoginEventIds.EVENT_ID_REG_INFO_SIGNUP_FAIL)
                .put("str2", step)
                .put("type", type)
                .build();
        triggerEvent.track(context);
    }

    public static void trackInfoSmsGetClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_INFO_COLLECT_VERIFY_CODE_CLICK).build();
        event.track(context);
    }

    public static void trackInfoSmsResult(Context context, boolean success, String step) {
        // The step string is sent under "str2" for both outcomes, the same shape as the voice
        // variant below.
        PageTriggerEvent pageTriggerEvent = PageTriggerEvent.Builder.create(success ? LoginEventIds.EVENT_ID_REG_INFO_SMS_VERFICODE_SUCCESS : LoginEventIds.EVENT_ID_REG_INFO_SMS_VERFICODE_FAIL)
                .put("str2", step)
                .build();
        pageTriggerEvent.track(context);
    }

    public static void trackInfoVoiceGetClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REG_INFO_VOICE_VERFICODE_CLICK).build();
        event.track(context);
    }

    public static void trackInfoVoiceResult(Context context, boolean success, String step) {
        PageTriggerEvent triggerEvent = PageTriggerEvent.Builder.create(success ? LoginEventIds.EVENT_ID_REG_INFO_VOICE_VERFICODE_SUCCESS : LoginEventIds.EVENT_ID_REG_INFO_VOICE_VERFICODE_FAIL)
                .put("str2", step)
                .build();
        triggerEvent.track(context);
    }

    public static void trackAreaCodeClose(Context context) {
        // Uses a literal id like the other area-code page events, with no properties.
        ViptrackEvent event = ViptrackEvent.Builder.create("parent_app_click_areacodepage_close").build();
        event.track(context);
    }

    public static void trackSmsGetClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REQUEST_SMS_VERIFY_CODE).build();
        event.track(context);
    }

    public static void trackSmsVerifyResult(Context context, boolean success, String verification) {
        // For login-page code requests the verification string goes under "str2". Voice results
        // use the same shape with the voice ids.
        PageTriggerEvent triggerEvent = PageTriggerEvent.Builder.create(success ? LoginEventIds.EVENT_ID_REQUEST_SMS_VERIFY_CODE_SUCCESS : LoginEventIds.EVENT_ID_REQUEST_SMS_VERIFY_CODE_FAIL)
                .put("str2", verification)
                .build();
        triggerEvent.track(context);
    }

    public static void trackVoiceGetClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create(LoginEventIds.EVENT_ID_REQUEST_VOICE_VERIFY_CODE).build();
        event.track(context);
    }

    public static void trackVoiceVerifyResult(Context context, boolean success, String verification) {
        PageTriggerEvent triggerEvent = PageTriggerEvent.Builder.create(success ? LoginEventIds.EVENT_ID_REQUEST_VOICE_VERIFY_CODE_SUCCESS : LoginEventIds.EVENT_ID_REQUEST_VOICE_VERIFY_CODE_FAIL)
                .put("str2", verification)
                .build();
        triggerEvent.track(context);
    }
}
