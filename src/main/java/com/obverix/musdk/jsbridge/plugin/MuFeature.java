/*
 * Extends the reflective plugin base with helpers that report errors to JavaScript callbacks as
 * JSON objects carrying errCode and errMsg. A permission callback bound to a webview and callback
 * id answers a denied permission with the PERMISSION_DENY error, and moduleDisabled reports
 * DISABLE the same way. When building the JSON fails, jsonError sends an empty object with the
 * JSON_EXCEPTION status instead, so the callback is still answered.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.base.permission.AbsPermissionResultCallBack;
import com.obverix.musdk.base.permission.PermissionRequest;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.logger.MuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MuFeature extends MuBasePlugin {

    public static final String TAG = "MuFeature";
    public static final String ERROR_CODE = "errCode";
    public static final String ERROR_MESSAGE = "errMsg";

    /**
     * This is a non-static inner class, so instances are created through a MuFeature instance,
     * which lets it call that instance's jsonError.
     */
    public abstract class PluginPermissionCallback extends AbsPermissionResultCallBack {

        public IWebview pWebview;
        public String callBackId;

        public PluginPermissionCallback(IWebview pWebview, String callbackId) {
            this.pWebview = pWebview;
            this.callBackId = callbackId;
        }


        @Override
        public void onRationalShow(PermissionRequest request) {
            // Rationale prompts are never shown to the user; the request always proceeds.
            request.proceed();
        }

        @Override
        public void onPermissionDenied(String... permissions) {
           // The base handling runs first; then JavaScript receives errCode 2 with its message
           // under the ERROR status.
           super.onPermissionDenied(permissions);
            try {
                JSONObject errRet = new JSONObject();
                errRet.put(ERROR_CODE, CommonError.PERMISSION_DENY.getCode());
                errRet.put(ERROR_MESSAGE, CommonError.PERMISSION_DENY.getMsg());
                JSUtil.execCallback(pWebview, callBackId, errRet, JSUtil.ERROR, false);
            } catch (JSONException e) {
                jsonError(pWebview, callBackId);
            }
        }

        /**
         * This path sends nothing to JavaScript, so the callback id stays unanswered when the user
         * chose never to be asked again.
         */
        @Override
        public void onNeverAskAgain(String... permissions) {

        }
    }


    public enum CommonError {
        /**
         * code is sent as errCode and msg as errMsg. UNKNOWN uses 9, not the next number after 3.
         */
        USER_CANCEL(1, "用户取消"), PERMISSION_DENY(2, "权限拒绝"), DISABLE(3, "模块被禁止使用"),UNKNOWN(9,"未知错误");

        public int code;
        public String msg;

        private CommonError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public void moduleDisabled(IWebview webview, String callbackId) {
        try {
            JSONObject json = new JSONObject();
            json.put(ERROR_CODE, CommonError.DISABLE.getCode());
            json.put(ERROR_MESSAGE, CommonError.DISABLE.getMsg());
            JSUtil.execCallback(webview, callbackId, json, JSUtil.ERROR, false);
        } catch (JSONException e) {
            MuLog.error(TAG, e);
            jsonError(webview, callbackId);
        }
    }

    public void jsonError(IWebview webview, String callbackId) {
        // Fallback used when an error object cannot be built: it sends the literal "{}" with the
        // JSON_EXCEPTION status and no errCode.
        JSUtil.execCallback(webview, callbackId, "{}", JSUtil.JSON_EXCEPTION, false);
    }
}
