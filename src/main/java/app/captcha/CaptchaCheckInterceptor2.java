/*
 * Sends each request once and, when the first response matches CAPTCHA_REQUIRED_CODE and its JSON
 * body has msg NEED_GEETEST_VERIFY, runs a captcha before retrying. It builds the captcha init
 * parameters from values on that response, shows a CaptchaDialog on the top activity and blocks
 * the calling thread on a per-request lock until a dialog callback marks the request finished. The
 * four maps keyed by the Request are the state shared between that blocked thread and the
 * callbacks. Afterwards it throws on an empty or cancelled result, or sends a copy of the request
 * carrying the challenge, seccode and validate values.
 */
package app.captcha;

import android.text.TextUtils;

import com.cyvonex.app.captcha.gt3.CaptchaCheckCallback;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.net.api.ParentBusinessException;

import log.AppLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import dialog.CaptchaDialog;

/**
 * 极验验证码检查拦截器
 *
 */
public class CaptchaCheckInterceptor2 implements Interceptor {
    /**
     * Only this HTTP status, together with the NEED_GEETEST_VERIFY message, triggers the captcha
     * flow. Any other 410 response is returned unchanged, its body unread.
     */
    public static final int CAPTCHA_REQUIRED_CODE = 410;
    /**
     * 取消极验验证时组装的{@link ParentBusinessException}异常码
     */
    public static final int CAPTCHA_CANCELED_CODE = 413333;

    /**
     * onCaptchaCheckCancel stores this key with TRUE_VALUE in the result map, and intercept turns
     * that entry into the cancel exception.
     */
    public static final String CANCEL_KEY = "isCancel";
    /**
     * Also the only text accepted as true for the success and new_captcha init values.
     */
    public static final String TRUE_VALUE = "true";

    /**
     * Holds one new Object per waiting request, used as the monitor for both wait and notify.
     * Callbacks treat a missing entry as a sign that the request is no longer waiting.
     */
    public ConcurrentMap<Request, Object> pendingLocks = new ConcurrentHashMap<>();
    /**
     * Each entry is destroyed and removed by cleanupRequest.
     */
    public ConcurrentMap<Request, CaptchaDialog> captchaDialogs = new ConcurrentHashMap<>();
    /**
     * Filled by the dialog callbacks and read by the request thread after it wakes.
     */
    public ConcurrentMap<Request, Map<String, String>> captchaResults = new ConcurrentHashMap<>();
    /**
     * Set to TRUE before each notify and removed by the waiting loop, so a notify sent before wait
     * starts is not lost, and a wake-up without it loops back to wait.
     */
    private final ConcurrentMap<Request, Boolean> verifyFinished = new ConcurrentHashMap<>();

    /**
     * 组装极验初始化参数
     *
     * @param initResponse 极验初始化{@link Response}
     * @return 返回组装后的参数
     */
    public final JSONObject buildGeetestParams(Response initResponse) throws JSONException {
        JSONObject params = new JSONObject();
        // With no response the result has no keys at all, not even defaulted ones.
        if (initResponse == null) return params;

        // 从Response中获取极验初始化所需参数
        String success = initResponse.g("vk-gt-initsuccess");
        String gt = initResponse.g("vk-gt");
        String challenge = initResponse.g("vk-gt-challenge");
        String newCaptcha = initResponse.g("vk-gt-newcaptcha");
        // Yields 1 only when the value equals "true" exactly; null, empty, "false" or "TRUE" all
        // give 0.
        params.put("success", TextUtils.isEmpty(success) ? 0 : TextUtils.equals(success, TRUE_VALUE) ? 1 : 0);
        // A missing or empty value is stored as "" so the key is always present.
        params.put("challenge", TextUtils.isEmpty(challenge) ? "" : challenge);
        params.put("gt", TextUtils.isEmpty(gt) ? "" : gt);
        // A boolean rather than 1 or 0: true only for exactly "true".
        params.put("new_captcha", !TextUtils.isEmpty(newCaptcha) && TextUtils.equals(newCaptcha, TRUE_VALUE));

        return params;
    }

    /**
     * Leaves the captchaResults entry in place so intercept can still read the result after
     * cleanup. A second call for the same request finds nothing and changes nothing.
     */
    public final void cleanupRequest(Request originRequest) {
        if (captchaDialogs.get(originRequest) != null) {
            captchaDialogs.get(originRequest).destroy();
            captchaDialogs.remove(originRequest);
        }

        pendingLocks.remove(originRequest);
        verifyFinished.remove(originRequest);
    }

    @Override
    public Response intercept(Chain chain) throws IOException, SecurityException, ParentBusinessException {
        Request originRequest = chain.request();
        AppLog.debug("CaptchaCheckInterceptor", originRequest.k().toString());
        // The first attempt always goes out unchanged; the captcha is only started in reaction to
        // its response.
        Response initResponse = chain.proceed(originRequest);
        if (initResponse.e() == CAPTCHA_REQUIRED_CODE)  // 触发极验校验
        {
            try {
                // The body is peeked, so a 410 without NEED_GEETEST_VERIFY is returned with its
                // body still readable.
                String json = initResponse.peekBody(Long.MAX_VALUE).string();
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when msg is absent, and a non-JSON body fails in
                // the constructor; either lands in the catch below as a SecurityException.
                String msg = jsonObject.getString("msg");

                if (TextUtils.equals(msg, "NEED_GEETEST_VERIFY")) {
                    // Registered before the dialog exists so that any callback can already find
                    // the lock.
                    pendingLocks.put(originRequest, new Object());

                    // 根据服务端下发的Header组装极验初始化所需的参数，然后进行极验初始化
                    CaptchaDialog captchaDialog = new CaptchaDialog(BaseActivityLifecycle.getTopActivity());
                    captchaDialogs.put(originRequest, captchaDialog);

                    Map<String, String> captchaResult = new HashMap<>();
                    captchaResults.put(originRequest, captchaResult);

                    JSONObject params = buildGeetestParams(initResponse);
                    // Parameters and callback are both set before startVerify.
                    captchaDialog.setInitParams(params);
                    captchaDialog.setCaptchaCheckCallback(new CaptchaCheckCallback() {
                        @Override
                        public void onCaptchaCheckError() {
                            // A callback arriving after cleanupRequest finds no lock and does
                            // nothing.
                            if (pendingLocks.get(originRequest) == null) return;
                            synchronized (pendingLocks.get(originRequest)) {
                                if (pendingLocks.get(originRequest) != null) {
                                    // Writes no result, so unless an earlier success filled the
                                    // map it stays empty and the request ends in a
                                    // SecurityException.
                                    verifyFinished.put(originRequest, Boolean.TRUE);
                                    pendingLocks.get(originRequest).notify();
                                }
                            }
                        }

                        @Override
                        public void onCaptchaOperateSuccess(Map<String, String> successMap) {
                            if (pendingLocks.get(originRequest) == null) return;
                            synchronized (pendingLocks.get(originRequest)) {
                                // The result map is filled before the waiting thread is woken, so
                                // it sees the entries.
                                captchaResults.get(originRequest).putAll(successMap);
                                if (pendingLocks.get(originRequest) != null) {
                                    verifyFinished.put(originRequest, Boolean.TRUE);
                                    pendingLocks.get(originRequest).notify();
                                }
                            }
                        }

                        @Override
                        public void onCaptchaCheckCancel() {
                            if (pendingLocks.get(originRequest) == null) return;
                            synchronized (pendingLocks.get(originRequest)) {
                                // The map then has size 1, which passes the empty check below and
                                // is caught by the cancel check instead.
                                captchaResults.get(originRequest).put(CANCEL_KEY, TRUE_VALUE);
                                if (pendingLocks.get(originRequest) != null) {
                                    verifyFinished.put(originRequest, Boolean.TRUE);
                                    pendingLocks.get(originRequest).notify();
                                }
                            }
                        }
                    });
                    captchaDialog.startVerify();

                    // 暂停当前请求线程，待极验验证完毕之后，唤醒请求线程，继续执行后续的请求操作
                    synchronized (pendingLocks.get(originRequest)) {
                        // Waits again if woken without the finished flag; the flag is consumed
                        // here so it cannot leak into a later wait.
                        while (verifyFinished.remove(originRequest) == null) {
                            pendingLocks.get(originRequest).wait();
                        }
                    }

                    // 做极验验证完毕之后的清理操作
                    cleanupRequest(originRequest);

                    // 根据极验返回的状态信息，判断后续操作是否需要取消
                    if (captchaResults.get(originRequest).size() <= 0) {
                        throw new SecurityException("captcha operate result is error.");
                    } else if (TextUtils.equals(captchaResults.get(originRequest).get(CANCEL_KEY), TRUE_VALUE)) {
                        throw new ParentBusinessException(CAPTCHA_CANCELED_CODE, "captcha dialog being canceled");
                    }

                    // Header中添加极验相关的参数，继续原请求
                    Request.Builder remainingRequest = originRequest.h();
                    // Values come from the local captchaResult, the same map instance the
                    // callbacks filled.
                    remainingRequest.a("vk-gt-challenge", captchaResult.get("geetest_challenge"));
                    remainingRequest.a("vk-gt-seccode", captchaResult.get("geetest_seccode"));
                    remainingRequest.a("vk-gt-validate", captchaResult.get("geetest_validate"));
                    // The result entry is cleared and dropped before the retry so nothing is left
                    // keyed by this request.
                    captchaResults.get(originRequest).clear();
                    captchaResults.remove(originRequest);

                    // The retry's response is returned as is and is not checked again for the
                    // captcha condition.
                    return chain.proceed(remainingRequest.b());
                }
            } catch (Exception e) {
                // Also reached by an IOException from the retry or an interruption of wait; all of
                // these surface as SecurityException.
                cleanupRequest(originRequest);
                if (e instanceof ParentBusinessException) throw (ParentBusinessException) e;
                else throw new SecurityException("captcha init result json is error.");
            }
        }

        return initResponse;
    }
}
