/*
 * Exposes account functions as the "user" module to Weex and WebView pages: login and logout,
 * identity info for requests, contact reading, SMS sending and WeChat binding. Each JS method
 * answers through its JSCallback with a HyperResponse carrying JSON, and the status is 200 even
 * when the outcome is a failure. WeChat binding is split across calls. bindWechat stores the
 * callback and registers this module with DispatchManager before sending the auth request. Later,
 * dispatchData receives the auth data, posts it to the bind endpoint and replies through the
 * stored callback via setJsCallback. Contacts come from ContactInfoHelper, are reshaped into
 * H5ContactBean JSON and are delivered on the main thread.
 */
package com.cyvonex.app.user.hybrid;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import dispatch.DispatchManager;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.bean.ContactBean;
import com.cyvonex.app.user.bean.H5ContactBean;
import com.cyvonex.app.user.iinterface.IContactListener;
import com.cyvonex.app.user.model.ContactInfo;
import com.cyvonex.app.user.model.H5ContactInfo;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.app.user.net.services.UserNetService;
import cn.com.cyvonex.engine.suits.vklogincore.wx.IDispatchListener;
import com.cyvonex.appengine.network.base.BaseModel;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.account3.ContactInfoHelper;
import app.contact.ContactSyncManager;
import app.nav.RouterManager;
import app.selector.ChildSelectorLauncher;
import app.session2.SessionHolder;

import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wechat.UserSessionHolder;

import account.AccountManager2;

import eventlog.EventLogger;

@com.cyvonex.libs.hyper.Module(name = "user", forWeex = true, forWebView = true)
@Keep
public class User extends HyperModule implements IDispatchListener {
    /**
     * Holds the callback of the latest bindWechat call. Each call overwrites it, and setJsCallback
     * answers whichever callback is stored when the result arrives.
     */
    private JSCallback wechat_jsCallback;

    /**
     * Builds {state, channel}. state is "success" only when the login succeeded and "cancel"
     * otherwise. channel is "login" or "register" for those two sources, the enum name for any
     * other source, and "" when there is no source. For example, a successful signup gives state
     * "success" and channel "register".
     */
    private static JSONObject generationLoginResult(LoginResult loginResult) {
        JSONObject json_result = new JSONObject();
        try {
            json_result.put("state", loginResult.isSucceed() ? "success" : "cancel");
            if (loginResult.getLoginSource() != null) {
                if (loginResult.getLoginSource() == LoginSource.login) {
                    json_result.put("channel", "login");
                } else if (loginResult.getLoginSource() == LoginSource.signup) {
                    json_result.put("channel", "register");
                } else {
                    json_result.put("channel", loginResult.getLoginSource().name());
                }
            } else {
                json_result.put("channel", "");
            }
        } catch (JSONException e) {

        }

        return json_result;
    }

    @JSMethod
    public void login(@Param("loginType") String loginType, @Param("phone") String phone, JSCallback callback) {

        // A stored token means a session is active, so it is ended with logout(false) before the
        // new login starts.
        if (!TextUtils.isEmpty(AccountManager2.getInstance(getContext()).getToken())) {
            AccountController.getInstance(getContext()).logout(false);
        }
        String type = loginTypeTransform(loginType);
        // On success, the reply waits until the ChildSelectorLauncher completable finishes, so the
        // page only hears of the login after that step. A failure replies at once.
        AccountController.getInstance(getContext()).loginLegacy(getContext(), phone, type, "present").subscribe(loginResult -> {
            if (loginResult.isSucceed()) {
                ChildSelectorLauncher.getInstance().subscribeCompletable(getContext()).subscribe(() -> {
                    JSONObject result = generationLoginResult(loginResult);
                    EventLogger.logSuccess("user/login");
                    // Both branches reply with status 200, so the page must read state in the
                    // payload to tell the outcome.
                    callback.invoke(new HyperResponse(200, result));
                });
            } else {
                JSONObject result = generationLoginResult(loginResult);
                EventLogger.logFailure("user/login", "登录失败", "");
                callback.invoke(new HyperResponse(200, result));
            }
        });

    }

    @JSMethod
    public void logout(@Param("loginType") String loginType, @Param("phone") String phone, JSCallback callback) {
        // Ends the session and then navigates to "/app/usercenter".
        AccountController.getInstance(getContext()).logout(false);
        RouterManager.getInstance().buildPostcard("/app/usercenter").navigation();
        EventLogger.logSuccess("user/logout");
    }

    private String loginTypeTransform(String type) {
        // Only "pwd" maps to "password". Any other value, including null, falls back to "sms".
        return TextUtils.equals(type, "pwd") ? "password" : "sms";
    }

    @JSMethod
    public void getRequestInfo(JSCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String token = AccountManager2.getInstance(getContext()).getToken();
            // vkSessionId is always sent. token, parentId and studentId are added only when a
            // token is stored, and bizType and adultIdentify only when student info exists for
            // that studentId. A logged-out caller therefore gets just the session id.
            json.put("vkSessionId", SessionHolder.getInstance().getSessionId());
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
                json.put("parentId", AccountManager2.getInstance(getContext()).getParentId());
                String studentId = AccountManager2.getInstance(getContext()).getStudentId();
                json.put("studentId", studentId);
                StudentInfo studentInfo = AccountManager2.getInstance(getContext()).getStudentInfo(studentId);
                if (studentInfo != null) {
                    json.put("bizType", studentInfo.getBizType());
                    json.put("adultIdentify", studentInfo.getAdultIdentify());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logSuccess("user/getRequestInfo");
        callback.invoke(new HyperResponse(200, "OK", json));
    }

    @JSMethod
    public void readContacts(JSCallback callback) {
        if (callback != null) {
            EventLogger.logSuccess("user/readContacts");
        }
    }

    @JSMethod
    public void syncAddressBook(JSCallback callback) {
    }

    @JSMethod
    public void writeContacts(@Param("contacts") List<ContactBean> contacts, JSCallback callback) {
    }

    /**
     * Replies with result code 2 plus the parentId. The fastjson bean is serialized to a string
     * and re-parsed, turning it into the org.json JSONObject that the response is given.
     */
    private void readContactsNoPermission(JSCallback callback) {
        H5ContactBean bean = new H5ContactBean();
        bean.result = 2;
        bean.message = "未获得用户通讯录权限";
        bean.parentId = AccountManager2.getInstance(getContext()).getParentId();
        String json = JSON.toJSONString(bean);

        try {
            JSONObject object = new JSONObject(json);
            callback.invoke(new HyperResponse(200, "OK", object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous contact load. Only queryContactSuccess replies, with result code 0
     * and the converted list.
     */
    public void readContactsData(JSCallback callback) {
        ContactInfoHelper contactInfoHelper = new ContactInfoHelper(getContext(), new IContactListener() {
            @Override
            public void queryContactSuccess(List<ContactInfo> list) {
                H5ContactBean bean = new H5ContactBean();
                bean.result = 0;
                bean.message = "获取通讯录信息成功";
                bean.parentId = AccountManager2.getInstance(getContext()).getParentId();
                List<H5ContactInfo> listFinal = new ArrayList<>();
                // Copies only mobiles, name, birthday and emails into each H5ContactInfo. Other
                // ContactInfo fields are not sent to the page.
                for (ContactInfo contactInfo : list) {
                    H5ContactInfo h5ContactInfo = new H5ContactInfo();
                    h5ContactInfo.contactMobiles = contactInfo.getContactMobiles();
                    h5ContactInfo.contactName = contactInfo.getContactName();
                    h5ContactInfo.birthday = contactInfo.getBirthday();
                    h5ContactInfo.emails = contactInfo.getEmails();
                    listFinal.add(h5ContactInfo);
                }
                bean.contactsList = listFinal;
                String json = JSON.toJSONString(bean);
                try {
                    JSONObject object = new JSONObject(json);
                    // Posting to the main looper makes the callback run on the UI thread,
                    // whichever thread delivered the contact list.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(new HyperResponse(200, "OK", object));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyInsertResult(boolean b) {

            }

            @Override
            public void noContactPermission() {

            }
        });
        contactInfoHelper.loadContacts();
    }

    @JSMethod
    public void callSMS(@Param("recipients") List<String> recipients,
                        @Param("message") String message,
                        JSCallback callback){
        // The event is logged only when a callback is supplied.
        if (callback != null) {
            EventLogger.logSuccess("user/callSMS");
        }

        ContactSyncManager contactSyncManager = ContactSyncManager.getInstance(getContext());
        // With a callback, the return value of sendSms becomes the response data. Without one, the
        // SMS is still sent and that value is dropped.
        if (callback != null) {
            callback.invoke(new HyperResponse(200,"OK",contactSyncManager.sendSms(recipients,message)));
        } else {
            contactSyncManager.sendSms(recipients,message);
        }
    }


    @JSMethod
    public void bindWechat(JSCallback callback) {
        // getPackageInfo throws NameNotFoundException when the WeChat package is absent. That
        // branch replies failure immediately and never registers for dispatch.
        try {
            // 判断手机是否安装微信
            PackageManager packageManager = getContext().getPackageManager();
            packageManager.getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            wechat_jsCallback = callback;
            setJsCallback(false, "未安装微信，绑定失败");
            return;
        }
        wechat_jsCallback = callback;
        // Registration must come before sendReq so that dispatchData receives the auth result for
        // this request.
        DispatchManager.getInstance().addListener(this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        UserSessionHolder.getInstance().getWxApi().sendReq(req);

    }

    /**
     * Shows the toast for both outcomes, then replies {result}. The reply is skipped when no
     * callback was stored, and any exception is only printed.
     */
    private void setJsCallback(boolean result, String toastInfo) {
        try {
            ToastUtils.show(getContext(), toastInfo);
            JSONObject json = new JSONObject();
            json.put("result", result);
            if (wechat_jsCallback != null) {
                wechat_jsCallback.invoke(new HyperResponse(200, json));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dispatchData(String data) {
        // Empty auth data counts as a failed authorization, and no network call is made.
        if (TextUtils.isEmpty(data)) {
            setJsCallback(false, "绑定失败，请稍后重试");
        } else {
            // Sends the auth data to the bindWeChat service. Success is reported only when the
            // server's data is true. A false value, a business error or an exception all reply
            // with failure.
            NetClientFactory.getClient().create(UserNetService.class).bindWeChat(data, "10021").subscribe(new ParentResultProcessor<BaseModel<Boolean>>() {
                @Override
                public void onSuccess(BaseModel<Boolean> data) {
                    if (data.getData()) {
                        setJsCallback(true, "绑定成功");
                    } else {
                        setJsCallback(false, "绑定失败，请稍后重试");
                    }
                }

                @Override
                public boolean onBusinessError(int requestCode, ParentBusinessException e) {
                    setJsCallback(false, "绑定失败，请稍后重试");
                    return false;
                }

                @Override
                public boolean onException(int requestCode, Throwable throwable) {
                    setJsCallback(false, "绑定失败，请稍后重试");
                    return false;
                }
            });
        }
    }
}
