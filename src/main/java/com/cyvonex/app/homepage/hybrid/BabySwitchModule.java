/*
 * Exposes a "babySwitch" bridge method to web views and Weex pages that makes a given student the
 * app's current student. The request is checked in order: the id must be non-empty, a user must be
 * logged in, and the id must be in the account's student list and differ from the current one.
 * Each failure gets its own result code in a JSON body. On success the code routes to
 * "/app/diverter", and only when that route arrives does it store the new current student. Every
 * reply is wrapped as HTTP 200, so the outcome is read from the "result" field.
 */
package com.cyvonex.app.homepage.hybrid;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.android.router.Router;
import app.context.AppContext;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import account.AccountManager2;
import app.ui.ToastHelper;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Module(forWebView = true, forWeex = true, name = "babySwitch")
public class BabySwitchModule extends HyperModule{

    /**
     * Result codes: 400 for an empty studentId, 401 when no user id is stored, 402 when the id is
     * not one of the account's students, 403 when it is already current, and 200 once navigation
     * has been requested. The 200 reply does not wait for the switch to finish.
     */
    @JSMethod
    public void handleWithBabyId(@Param("studentId") String studentId, @Param("landingPath") String landingPath, final JSCallback jsCallback){
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(studentId)) {
            try {
                jsonObject.put("result", 400);
                jsonObject.put("message", "params invalid : studentId is null!");
            } catch (JSONException e) {
                //ignore
            }
            jsCallback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, jsonObject));
            return;
        }
        AccountManager2 userManager = AccountManager2.getInstance(AppContext.getContext());
        if (TextUtils.isEmpty(userManager.getUserId())) {
            try {
                jsonObject.put("result", 401);
                jsonObject.put("message", "User not logged in!");
            } catch (JSONException e) {
                //ignore
            }
            jsCallback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, jsonObject));
            return;
        }
        List<String> studentIds = userManager.getStudentIds();
        // A null student list is handled like a list without the id, so it also ends in 402.
        if (studentIds != null && studentIds.contains(studentId)) {
            String originalStudentId = userManager.getCurrentStudentId();
            // TextUtils.equals is null-safe: a null current id never matches, so the switch goes
            // ahead.
            if (TextUtils.equals(originalStudentId, studentId)) {
                //要切换的就是当前的student，无须切换，直接返回
                try {
                    jsonObject.put("result", 403);
                    jsonObject.put("message", "当前孩子与要切换的孩子id:" + studentId + "一致，无需切换!");
                } catch (JSONException e) {
                    //ignore
                }
                jsCallback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, jsonObject));
                return;
            }
            //过滤切换
            Router.getInstance()
                    .build("/app/diverter")
                    .navigation(BaseActivityLifecycle.getTopActivity(), new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // The current student changes only inside onArrival. If the diverter
                            // route never arrives, the stored student stays as it was even though
                            // JS was told 200.
                            userManager.setCurrentStudentId(studentId);
                            //更新当前学生
                            ToastHelper.showToast(AppContext.getContext(),"已切换当前孩子为:"+userManager.getStudentName(studentId));
                            // A null or empty landingPath means no further page is opened after
                            // the switch.
                            if(!TextUtils.isEmpty(landingPath)){
                                Router router = Router.getInstance();
                                router.build(landingPath).navigation(BaseActivityLifecycle.getTopActivity());
                            }
                        }
                    });
            //返回成功
            try {
                jsonObject.put("result", 200);
                jsonObject.put("message", "成功");
            } catch (JSONException e) {
                //ignore
            }
            // Runs right after navigation is started, usually before onArrival has fired.
            jsCallback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, jsonObject));
        } else {
            //返回错误码
            try {
                jsonObject.put("result", 402);
                jsonObject.put("message", "登录的账号中不包含该student id:" + studentId + "!");
            } catch (JSONException e) {
                //ignore
            }
            jsCallback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, jsonObject));
        }
    }

}
