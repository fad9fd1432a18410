/*
 * Bridges payment requests from web pages (answered through JSCallback) and from native callers to
 * several payment SDKs, and turns each outcome into a one-shot reply. The H5 entry points
 * payPingpp, payIntercept and payDirect check their arguments and pick a channel. They then either
 * answer at once with an invalid result or start the SDK. Results come back later through the
 * activity-result interceptor, the unify-pay listener, the Alipay H5 interceptor or a dispatch
 * listener. Three fields hold the pending callbacks (payResultCallback, interceptCallback,
 * payCallback), and each is cleared after it answers. init registers the result hooks and must run
 * before payments that depend on them.
 */
package app.pay4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.pingplusplus.android.Pingpp;
import com.taobao.weex.bridge.JSCallback;
import com.unionpay.UPPayAssistEx;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.pay.callback.PayResultCallback;
import com.cyvonex.app.pay.constants.PayChannel;
import com.cyvonex.app.pay.constants.PayInvalidType;
import com.cyvonex.app.pay.module.PayModule;
import cn.com.cyvonex.engine.suits.vklogincore.wx.IDispatchListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.context.AppContext;
import dispatch.DispatchManager;
import eventlog.EventLogger;
import app.unifypay.NetworkUtils2;
import app.unifypay.UnionPayRequest;
import app.wechat.WeChatMiniProgramLauncher;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值H5接口管理类
 */
public class PayManager {

    /**
     * Created lazily by getInstance; the fields below are shared by every flow, so starting a
     * second payment of the same kind before the first answers replaces its pending callback.
     */
    public static PayManager instance;

    /**
     * Set by startPingpp only after validation; read in handlePingppResult to refine fail and
     * invalid results.
     */
    public PayChannel payChannel;
    /**
     * Native-style callback for the current Ping++ flow; each notify method calls it at most once
     * and then nulls it.
     */
    public PayResultCallback payResultCallback;
    /**
     * Set by payIntercept for alipay; while non-null, interceptH5Pay hands URLs to the Alipay SDK
     * and handleH5Result answers it once.
     */
    public JSCallback interceptCallback;
    /**
     * Pending reply for the UnionPay control and unify-pay flows; answered and cleared by
     * handleUnionPayResult or the unify listener.
     */
    public JSCallback payCallback;

    /**
     * True only for WECHAT, ALIPAY and CMBWALLET; startPingpp rejects any other channel with
     * NOT_SUPPORT.
     */
    public static boolean isSupportedChannel(PayChannel channel) {
        if (channel == PayChannel.WECHAT) {
            return true;
        }
        if (channel == PayChannel.ALIPAY) {
            return true;
        }
        return channel == PayChannel.CMBWALLET;
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls end up sharing one
     * instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without the first two registrations no activity result or unify-pay result reaches the
     * pending callbacks.
     */
    public void init(Application application) {
        registerResultInterceptor();
        registerUnionPayListener(application);
        HyperEngine.registerModule(PayModule.class);
    }

    /**
     * 拦截支付宝的支付界面
     */
    public boolean interceptH5Pay(WebView webView, String url) {
        // Returns false, leaving the URL untouched, when there is no foreground activity or no
        // page has called payIntercept.
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            return false;
        }

        if (interceptCallback == null) {
            return false;
        }

        // An empty event makes the send methods skip event logging for this flow.
        final String event = "";
        // Returns the Alipay SDK's answer on whether it took the URL; the SDK's later result goes
        // to handleH5Result with the same WebView.
        return new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                handleH5Result(event, webView, result);
            }
        });
    }

    public void registerResultInterceptor() {
        // Hooks activity results reported through BaseActivityLifecycle into handleActivityResult.
        BaseActivityLifecycle.addActivityResultInterceptor(new BaseActivityLifecycle.ActivityResultInterceptor() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void registerUnionPayListener(Application application) {
        // Listener on the same NetworkUtils2 instance that payUnionPayAlipay starts payments with;
        // it answers payCallback.
        NetworkUtils2.getInstance(application).registerListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String msg) {
                // A result with no pending reply is dropped.
                if (payCallback == null) {
                    return;
                }

                final String event = "";
                // Mapping: 0000 is success; 2003 and 1002 are failure; 1000 is cancel; 1001, 2001,
                // 2002 and 1003 are invalid with INVALID_PARAMS, IN_PROCESS, REPEAT_REQUEST and
                // NOT_INSTALL; 9999 and any other code are invalid with UNKNOWN.
                if ("0000".equals(resultCode)) {
                    sendSuccess(event, payCallback);
                } else if ("2003".equals(resultCode)) {
                    sendFailure(event, payCallback);
                } else if ("1000".equals(resultCode)) {
                    sendCancel(event, payCallback);
                } else if ("1002".equals(resultCode)) {
                    sendFailure(event, payCallback);
                } else if ("1001".equals(resultCode)) {
                    sendInvalid(event, "INVALID_PARAMS", payCallback);
                } else if ("2001".equals(resultCode)) {
                    sendInvalid(event, "IN_PROCESS", payCallback);
                } else if ("2002".equals(resultCode)) {
                    sendInvalid(event, "REPEAT_REQUEST", payCallback);
                } else if ("1003".equals(resultCode)) {
                    sendInvalid(event, "NOT_INSTALL", payCallback);
                } else if ("9999".equals(resultCode)) {
                    sendInvalid(event, "UNKNOWN", payCallback);
                } else {
                    sendInvalid(event, "UNKNOWN", payCallback);
                }
                // Cleared after replying so a later duplicate result cannot answer the same
                // request twice.
                payCallback = null;
            }
        });
    }

    public void startPingpp(Context context, PayChannel channel, String chargeJsonString,PayResultCallback callback) {
        // Stored before validation so the early rejections below still reach the caller through
        // notifyInvalid.
        payResultCallback = callback;
        if (!isSupportedChannel(channel)) {
            notifyInvalid(PayInvalidType.NOT_SUPPORT);
            return;
        }

        if (TextUtils.isEmpty(chargeJsonString)) {
            notifyInvalid(PayInvalidType.INVALID_DATA);
            return;
        }

        // Ping++ is launched from an Activity; any other context is answered with UNKNOWN.
        if (!(context instanceof Activity)) {
            notifyInvalid(PayInvalidType.UNKNOWN);
            return;
        }

        // Remembered only for accepted requests; the outcome arrives later through
        // handleActivityResult.
        payChannel = channel;
        Pingpp.createPayment((Activity)context, chargeJsonString);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code returns false and leaves the pending
        // callbacks set.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT &&resultCode == Activity.RESULT_OK) {
            return handlePingppResult(data);
        }
        // Request code 10 with RESULT_OK goes to the UnionPay control handler with an empty event,
        // so no event log is written.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            return handleUnionPayResult("", data);
        }
        // Both handlers return true, so this returns true exactly when one of the two branches
        // matched.
        return false;
    }

    /**
     * A null intent, missing extras or an unrecognised pay_result all end as UNKNOWN.
     */
    public boolean handlePingppResult(Intent data) {
        if (data == null) {
            notifyInvalid(PayInvalidType.UNKNOWN);
            return true;
        }

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            final String result = bundle.getString("pay_result");
            // success, fail, cancel and invalid are matched case-sensitively; anything else, null
            // included, is UNKNOWN.
            if (TextUtils.equals(result, "success")) {
                notifySuccess();
            } else if (TextUtils.equals(result, "fail")) {
                // A fail from CMB wallet while the wallet app is absent is reported as NOT_INSTALL
                // instead of a plain failure.
                if (payChannel == PayChannel.CMBWALLET && !Pingpp.isCmbWalletInstalled(AppContext.getContext())) {
                    notifyInvalid(PayInvalidType.NOT_INSTALL);
                } else {
                    notifyFailed();
                }
            } else if (TextUtils.equals(result, "cancel")) {
                notifyCancel();
            } else if (TextUtils.equals(result, "invalid")) {
                // invalid on WeChat is reported as not installed; on other channels it is UNKNOWN.
                if (payChannel == PayChannel.WECHAT) {
                    notifyInvalid(PayInvalidType.NOT_INSTALL);
                } else {
                    notifyInvalid(PayInvalidType.UNKNOWN);
                }
            } else {
                notifyInvalid(PayInvalidType.UNKNOWN);
            }
        } else {
            notifyInvalid(PayInvalidType.UNKNOWN);
        }

        // The result is reported as consumed whatever the outcome.
        return true;
    }

    // 银联控件支付结果，回调给 payCallback
    public boolean handleUnionPayResult(String event, Intent data) {
        // With nothing pending there is nothing to answer, but the result is still reported as
        // consumed.
        JSCallback callback = payCallback;
        if (callback == null) {
            return true;
        }

        if (data == null) {
            sendInvalid(event, "UNKNOWN", callback);
            // Cleared on this early path as well as at the end, so every path that replies leaves
            // payCallback null.
            payCallback = null;
            return true;
        }

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            final String result = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(result)) {
                // Matching ignores case here, so SUCCESS and success both succeed; any other
                // non-empty value is UNKNOWN.
                if (result.equalsIgnoreCase("success")) {
                    sendSuccess(event, payCallback);
                } else if (result.equalsIgnoreCase("fail")) {
                    sendFailure(event, payCallback);
                } else if (result.equalsIgnoreCase("cancel")) {
                    sendCancel(event, payCallback);
                } else {
                    sendInvalid(event, "UNKNOWN", payCallback);
                }
            } else {
                sendInvalid(event, "UNKNOWN", payCallback);
            }
        } else {
            sendInvalid(event, "UNKNOWN", payCallback);
        }

        payCallback = null;
        return true;
    }

    /**
     * Each notify method delivers at most once: it clears the callback after use and does nothing
     * when the callback is null.
     */
    public void notifySuccess() {
        if (payResultCallback != null) {
            payResultCallback.onSuccess();
            payResultCallback = null;
        }
    }

    public void notifyCancel() {
        if (payResultCallback != null) {
            payResultCallback.onCancel();
            payResultCallback = null;
        }
    }

    public void notifyFailed() {
        if (payResultCallback != null) {
            payResultCallback.onFailed();
            payResultCallback = null;
        }
    }

    public void notifyInvalid(PayInvalidType type) {
        if (payResultCallback != null) {
            payResultCallback.onInvalid(type);
            payResultCallback = null;
        }
    }

    public void payBaidu(String event, String statData, JSCallback callback) {
        final Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }
    }

    /**
     * Failure reply is {"result":1} with HTTP 200; a non-empty event is logged as an error first;
     * a null callback means nothing is sent or logged.
     */
    public void sendFailure(String event, JSCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", 1);
        } catch (JSONException e) {
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(event)) {
                EventLogger.logError(event, "执行失败", "");
            }
            callback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, "", msg));
        }
    }

    /**
     * Invalid reply is result 3 plus the reason when it is non-empty, e.g.
     * {"result":3,"reason":"NOT_INSTALL"}; the logged error text is that same reason.
     */
    public void sendInvalid(String event, String reason, JSCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", 3);
            if (!TextUtils.isEmpty(reason)) {
                msg.put("reason", reason);
            }
        } catch (JSONException e) {
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(event)) {
                EventLogger.logError(event, msg.optString("reason"), "");
            }

            callback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, "", msg));
        }
    }

    /**
     * Cancel reply is {"result":2}; a cancellation is logged through logError, the same way as a
     * failure.
     */
    public void sendCancel(String event, JSCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", 2);
        } catch (JSONException e) {
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(event)) {
                EventLogger.logError(event, "取消", "");
            }

            callback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, "", msg));
        }
    }

    /**
     * Success reply is {"result":0}; a non-empty event is logged as a success.
     */
    public void sendSuccess(String event, JSCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", 0);
        } catch (JSONException e) {
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(event)) {
                EventLogger.logSuccess(event);
            }

            callback.invoke(new HyperResponse(HttpURLConnection.HTTP_OK, "", msg));
        }
    }

    /**
     * Maps the Alipay H5 code: 9000 is success, 6001 is cancel, 4000 and 6002 are failure, 8000 is
     * IN_PROCESS, 5000 is REPEAT_REQUEST, and any other code is UNKNOWN.
     */
    public void handleH5Result(final String event, final WebView webView, final H5PayResultModel result) {
        if (interceptCallback == null) {
            return;
        }

        // The code is read before posting, so the Runnable uses this result even when it runs
        // later.
        final String resultCode = result.getResultCode();
        // The reply runs in a Runnable posted to the WebView, not inside the SDK callback itself.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because payIntercept or an earlier result may clear the callback
                // between posting and running.
                if (interceptCallback == null) {
                    return;
                }
                if (TextUtils.equals(resultCode, "9000")) {
                    sendSuccess(event, interceptCallback);
                } else if (TextUtils.equals(resultCode, "8000")) {
                    sendInvalid(event, "IN_PROCESS", interceptCallback);
                } else if (TextUtils.equals(resultCode, "4000")) {
                    sendFailure(event, interceptCallback);
                } else if (TextUtils.equals(resultCode, "5000")) {
                    sendInvalid(event, "REPEAT_REQUEST", interceptCallback);
                } else if (TextUtils.equals(resultCode, "6002")) {
                    sendFailure(event, interceptCallback);
                } else if (TextUtils.equals(resultCode, "6001")) {
                    sendCancel(event, interceptCallback);
                } else {
                    sendInvalid(event, "UNKNOWN", interceptCallback);
                }
                // Cleared after one reply; another payIntercept call is needed before the next
                // interception is answered.
                interceptCallback = null;
            }
        });

    }

    //region H5接口

    //'pay/pingpp'
    public void payPingpp(String channel, String dataString, final JSCallback callback) {
        // An empty channel is INVALID_PARAMS and an unknown name is NOT_SUPPORT, e.g. "unionpay"
        // gives {"result":3,"reason":"NOT_SUPPORT"} logged under pay/pingpp.
        if (TextUtils.isEmpty(channel)) {
            sendInvalid("pay/pingpp", "INVALID_PARAMS", callback);
            return;
        }

        PayChannel payChannel;
        if (TextUtils.equals(channel, "wechat")) {
            payChannel = PayChannel.WECHAT;
        } else if (TextUtils.equals(channel, "alipay")) {
            payChannel = PayChannel.ALIPAY;
        } else if (TextUtils.equals(channel, "cmbwallet")) {
            payChannel = PayChannel.CMBWALLET;
        } else {
            sendInvalid("pay/pingpp", "NOT_SUPPORT", callback);
            return;
        }

        final String event = "pay/pingpp";

        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }

        // All three mapped channels pass isSupportedChannel and activity is an Activity, so
        // startPingpp can only reject for empty data; e.g. "alipay" with "" goes to
        // onInvalid(INVALID_DATA) and then to result 3 with reason INVALID_DATA.
        startPingpp(activity, payChannel, dataString,new PayResultCallback() {
            @Override
            public void onCancel() {
                sendCancel(event, callback);
            }

            @Override
            public void onFailed() {
                sendFailure(event, callback);
            }

            @Override
            public void onInvalid(PayInvalidType type) {
                // Each known PayInvalidType maps to the reason of the same name; any other type
                // becomes UNKNOWN.
                switch (type) {
                    case NOT_INSTALL:
                        sendInvalid(event, "NOT_INSTALL", callback);
                        break;
                    case NOT_SUPPORT:
                        sendInvalid(event, "NOT_SUPPORT", callback);
                        break;
                    case INVALID_DATA:
                        sendInvalid(event, "INVALID_DATA", callback);
                        break;
                    default:
                        sendInvalid(event, "UNKNOWN", callback);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                sendSuccess(event, callback);
            }
        });
    }

    //'pay/intercept'
    public void payIntercept(String payType, JSCallback callback) {
        // Every rejection here also clears interceptCallback, dropping any earlier registration.
        if (TextUtils.isEmpty(payType)) {
            sendInvalid("pay/intercept", "INVALID_PARAMS", callback);
            interceptCallback = null;
            return;
        }

        // alipay is the only payType that can be intercepted.
        PayChannel payChannel = null;
        if (TextUtils.equals(payType, "alipay")) {
            payChannel = PayChannel.ALIPAY;
        }

        if (payChannel == null) {
            sendInvalid("pay/intercept", "NOT_SUPPORT", callback);
            interceptCallback = null;
            return;
        }
        // Stored without replying; handleH5Result sends the reply once the Alipay SDK reports.
        interceptCallback = callback;
    }

    //'pay/direct'
    public void payDirect(String channel, String dataString, final JSCallback callback) {
        // Routes by channel name, and each handler gets pay/direct as its event, so its replies
        // are logged under that name.
        if (TextUtils.isEmpty(channel)) {
            sendInvalid("pay/direct", "INVALID_PARAMS", callback);
            return;
        }

        if (TextUtils.equals(channel, "cmblife")) {
            payCmbLife("pay/direct", dataString, callback);
        } else if (TextUtils.equals(channel, "webank")) {
            payWebank("pay/direct", dataString, callback);
        } else if (TextUtils.equals(channel, "baidu")) {
            payBaidu("pay/direct", dataString, callback);
        } else if (TextUtils.equals(channel, "uppay")) {
            payUnionPay("pay/direct", dataString, callback);
        } else if (TextUtils.equals(channel, "uppayzfb")) {
            payUnionPayAlipay("pay/direct", dataString, callback);
        } else {
            sendInvalid("pay/direct", "NOT_SUPPORT", callback);
        }
    }

    //endregion

    //region 直接调起支付

    public void payWebank(String event, String orderInfo, final JSCallback callback) {
        // Replies NOT_INSTALL when WeChat is missing, before any listener is registered.
        final Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }

        if (!WeChatMiniProgramLauncher.isWeChatInstalled(activity)) {
            sendInvalid(event, "NOT_INSTALL", callback);
            return;
        }

        final String defaultEvent = event;
        final JSCallback defaultCallback = callback;

        // Parses a query-style string: "a=b&retCode=0" means success and "retCode=1" means
        // failure; the first retCode of 0 or 1 decides, and later pairs are skipped.
        IDispatchListener listener = new IDispatchListener() {
            @Override
            public void dispatchData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    boolean processed = false;
                    String[] retArray = data.split("&");
                    for (String string : retArray) {
                        if (processed) break;
                        if (TextUtils.isEmpty(string)) continue;
                        String[] kv = string.split("=");
                        // Pairs without exactly one '=' are skipped; e.g. "retCode=0=1" splits
                        // into three parts.
                        if (kv.length != 2) continue;
                        if (TextUtils.equals(kv[0], "retCode")) {
                            String retCode = kv[1];
                            if (TextUtils.equals(retCode, "0")){
                                processed = true;
                                sendSuccess(defaultEvent, defaultCallback);
                            } else if (TextUtils.equals(retCode, "1")) {
                                processed = true;
                                sendFailure(defaultEvent, defaultCallback);
                            }
                        }
                    }

                    // Without a recognised retCode, e.g. "retCode=2", the reply falls back to
                    // UNKNOWN, as it does for empty data.
                    if (!processed) {
                        sendInvalid(defaultEvent, "UNKNOWN", defaultCallback);
                    }

                } else {
                    sendInvalid(defaultEvent, "UNKNOWN", defaultCallback);
                }
            }
        };
        // The listener is added before the mini program launches so the dispatched result can
        // reach it.
        DispatchManager.getInstance().addListener(listener);
        WeChatMiniProgramLauncher.launchMiniProgram(orderInfo);
    }

    public void payUnionPay(String event, String orderInfo, final JSCallback callback) {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }

        if (TextUtils.isEmpty(orderInfo)) {
            sendInvalid(event, "INVALID_DATA", callback);
            return;
        }

        // Set before startPay so handleUnionPayResult finds it; a pending UnionPay callback from
        // an earlier request is replaced.
        payCallback = callback;
        UPPayAssistEx.startPay(activity, null, null, orderInfo, "00");
    }

    public void payUnionPayAlipay(String event, String orderId, JSCallback callback) {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            sendInvalid(event, "INVALID_DATA", callback);
            return;
        }
        // The result comes through the unify-pay listener registered in init, which answers this
        // callback and clears it.
        payCallback = callback;

        NetworkUtils2 networkUtils = NetworkUtils2.getInstance(AppContext.getContext());
        UnionPayRequest request = new UnionPayRequest() ;
        request.mode = "02";
        request.transactionNumber = orderId;
        networkUtils.startPay(request);
    }

    public void payCmbLife(final String event, String orderInfo, final JSCallback callback) {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            sendInvalid(event, "UNKNOWN", callback);
            return;
        }

        // Availability and payment are handled by the PayManager class in app.pay2; its outcomes
        // are mapped to the same JS replies as payPingpp.
        if (!app.pay2.PayManager.getInstance().isCmbAvailable(activity)) {
            sendInvalid(event, "NOT_INSTALL", callback);
            return;
        }

        app.pay2.PayManager.getInstance().startPay(activity, orderInfo,new PayResultCallback() {
                @Override
                public void onCancel() {
                    sendCancel(event, callback);
                }

                @Override
                public void onFailed() {
                    sendFailure(event, callback);
                }

                @Override
                public void onInvalid(PayInvalidType type) {
                    switch (type) {
                        case NOT_INSTALL:
                            sendInvalid(event, "NOT_INSTALL", callback);
                            break;
                        case NOT_SUPPORT:
                            sendInvalid(event, "NOT_SUPPORT", callback);
                            break;
                        case INVALID_DATA:
                            sendInvalid(event, "INVALID_DATA", callback);
                            break;
                        default:
                            sendInvalid(event, "UNKNOWN", callback);
                            break;
                    }
                }

                @Override
                public void onSuccess() {
                    sendSuccess(event, callback);
                }
            });
    }
    //endregion
}
