/*
 * Builds a small JSON property set for each step of the login flow and reports it to the APM
 * engine under the event name "login". Every method fills loginPoint and loginType, and the result
 * methods add isSuccess and error. The entrance methods and the wx authorization method always
 * report a business event, while the other result methods choose business or business_err from
 * isSuccess. The methods share no state, so they can be called in any order.
 */
package app.common3;

import app.apm.ApmEngine;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面埋点
 */

public class LoginTrackEvents {
    /**
     * 登录入口---手机
     */
    public static void trackPhoneEntrance() {
        // A failing put is only printed, and the event is still reported with whatever keys were
        // added before the failure. A bad property therefore never stops the report call.
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "enterance");
            properties.put("loginType", "phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three entrance methods differ only in loginType, which is the field that tells their
        // events apart.
        ApmEngine.getInstance().report(EventType.business, "login", properties);
    }

    /**
     * 登录入口---微信
     */
    public static void trackWxEntrance() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "enterance");
            properties.put("loginType", "wx");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.business, "login", properties);
    }

    /**
     * 登录入口---一键登录
     */
    public static void trackAliAuthEntrance() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "enterance");
            properties.put("loginType", "aliAuth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.business, "login", properties);
    }

    /**
     * 微信接口返回结果
     */
    public static void trackWxAuthLogin(boolean accessRight) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "wx");
            properties.put("loginType", "authorize");
            // accessRight is sent as given and does not change the event type. A denied
            // authorization is still reported as business, unlike the isSuccess-based results
            // below.
            properties.put("accessRight", accessRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.business, "login", properties);
    }

    /**
     * 监听阿里授权接口结果
     */
    public static void trackAliAuthLogin(boolean isSuccess, String  error) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "aliAuth");
            properties.put("loginType", "authorize");
            properties.put("isSuccess", isSuccess);
            // JSONObject.put with a null value removes the key, so a call that passes a null error
            // simply omits error from the event.
            properties.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success and failure send the same properties, including isSuccess; only the event type
        // changes.
        if (isSuccess) {
            ApmEngine.getInstance().report(EventType.business, "login", properties);
        } else {
            ApmEngine.getInstance().report(EventType.business_err, "login", properties);
        }
    }

    /**
     * 监听阿里预授权接口结果
     */
    public static void trackAliPreAuthLogin(boolean isSuccess, String error) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "aliPreAuth");
            properties.put("loginType", "authorize");
            properties.put("isSuccess", isSuccess);
            properties.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            ApmEngine.getInstance().report(EventType.business, "login", properties);
        } else {
            ApmEngine.getInstance().report(EventType.business_err, "login", properties);
        }
    }

    /**
     * 登录接口
     */
    public static void trackLoginResult(String loginType, boolean isSuccess, String error) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "login");
            // loginType comes from the caller here, so loginPoint "login" covers every login
            // method. Sign-up below reuses loginPoint "login" with loginType "signUp".
            properties.put("loginType", loginType);
            properties.put("isSuccess", isSuccess);
            properties.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            ApmEngine.getInstance().report(EventType.business, "login", properties);
        } else {
            ApmEngine.getInstance().report(EventType.business_err, "login", properties);
        }
    }

    /**
     * 注册接口
     */
    public static void trackSignUpResult(boolean isSuccess, String error) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "login");
            properties.put("loginType", "signUp");
            properties.put("isSuccess", isSuccess);
            properties.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            ApmEngine.getInstance().report(EventType.business, "login", properties);
        } else {
            ApmEngine.getInstance().report(EventType.business_err, "login", properties);
        }
    }

    /**
     * 验证码接口
     */
    public static void trackVerifyCodeResult(String codeType, boolean isSuccess, String error) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginPoint", "verifyCode");
            properties.put("loginType", "phone");
            // loginType is fixed to "phone" for every verify-code event, whatever codeType the
            // caller passes.
            properties.put("codeType", codeType);
            properties.put("isSuccess", isSuccess);
            properties.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            ApmEngine.getInstance().report(EventType.business, "login", properties);
        } else {
            ApmEngine.getInstance().report(EventType.business_err, "login", properties);
        }
    }

}
