/*
 * OkHttp interceptor that turns a 410 response whose JSON body has msg NEED_GEETEST_VERIFY into an
 * in-app captcha check, then resends the request with the captcha result in three headers.
 * intercept() builds a Geetest on the top activity and feeds it values read from the 410 response
 * headers. It then blocks the network thread on a per-request lock until a CaptchaCheckCallback
 * notifies. The three maps share one Request key, holding the lock object, the Geetest instance
 * and the result map that the callbacks fill. release() drops the lock and Geetest entries, after
 * which late callbacks return without touching anything.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.ActivityHelper;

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

public class CaptchaCheckInterceptor implements Interceptor {

    /**
     * 以 Request 对象作为键，区分不同请求的线程锁
     */
    private ConcurrentMap<Request, Object> captchaLockMap;
    /**
     * 同上
     */
    private ConcurrentMap<Request, Geetest> geetestList;
    /**
     * 同上
     */
    private ConcurrentMap<Request, Map<String, String>> geetestOperateResultMap;

    // http 请求码为 410 的表示需要极验验证
    private static final int HTTP_CODE_CAPTCHA_CHECK_ERROR = 410;
    // http 请求码为 413333 的表示用户取消了操作
    private static final int HTTP_CODE_CAPTCHA_CHECK_CANCEL = 413333;
    // 由于取消后，极验不会返回结果，但是为了能够直接返回错误，在操作结果映射表中设置此标识
    private static final String GEETEST_CANCEL_KEY = "isCancel";
    private static final String GEETEST_CANCEL_VALUE = "true";

    public CaptchaCheckInterceptor() {
        // One interceptor can serve several calls at once, so entries for concurrent requests sit
        // side by side in these maps, each under its own Request key.
        captchaLockMap = new ConcurrentHashMap<>();
        geetestList = new ConcurrentHashMap<>();
        geetestOperateResultMap = new ConcurrentHashMap<>();
    }

    /**
     * 创建极验第一个请求的结果
     *
     * @param response 需要极验验证的响应
     */
    private JSONObject createApi1Result(Response response) throws JSONException {
        JSONObject result = new JSONObject();

        // A null response yields an empty JSON object rather than failing.
        if (response == null) {
            return result;
        }

        // Below, success becomes 1 and new_captcha true only for the exact string "true", so
        // "TRUE" or a missing header gives 0 and false. Missing gt or challenge headers become
        // empty strings.
        String success = response.header("vk-gt-initsuccess");
        String gt = response.header("vk-gt");
        String challenge = response.header("vk-gt-challenge");
        String newCaptcha = response.header("vk-gt-newcaptcha");

        // 转换为true或false
        result.put("success", (TextUtils.isEmpty(success) || !TextUtils.equals(success, "true")) ? 0 : 1);
        result.put("challenge", TextUtils.isEmpty(challenge) ? "" : challenge);
        result.put("gt", TextUtils.isEmpty(gt) ? "" : gt);
        result.put("new_captcha", (TextUtils.isEmpty(newCaptcha) || !TextUtils.equals(newCaptcha, "true")) ? false : true);

        return result;
    }

    /**
     * 释放极验资源，以及多线程控制的资源
     */
    private void release(Request request) {
        // The Geetest's dismiss() posts a message that closes the dialog and frees it on the main
        // thread. Only the lock and Geetest entries are removed here; the result map entry is not
        // touched.
        if (geetestList.get(request) != null) {
            geetestList.get(request).dismiss();
            geetestList.remove(request);
        }
        // Once the lock is gone, any later callback for this request returns at its null check.
        captchaLockMap.remove(request);
    }

    /**
     * OkHttp的请求处理，当请求得到410 error code，说明需要进行极验验证，这个时候，要等待极验的验证结果，处理极验结果后，才能释放OKHttp的请求
     */
    @Override
    public Response intercept(Chain chain) throws IOException, SecurityException, CaptchaCheckException {
        final Request request = chain.request();

        Response response;

        String url = request.url().toString();

        // Only this first response's code is checked; anything other than 410 is returned
        // unchanged at the end.
        response = chain.proceed(request);

        // 首次HTTP请求处理
        if (response.code() == HTTP_CODE_CAPTCHA_CHECK_ERROR) {
            try {
                // The body is peeked here, so a 410 response without NEED_GEETEST_VERIFY is
                // returned with its body still readable.
                String contentStr = response.peekBody(Long.MAX_VALUE).string();
                JSONObject json = new JSONObject(contentStr);

                // getString throws if the body has no msg field, which lands in the catch and
                // becomes a SecurityException.
                String errorCode = json.getString("msg");

                Activity currentActivity = ActivityHelper.topActivity();

                // A 410 with any other msg, or with no unfinished activity on top, is returned as
                // is with its body intact.
                if (TextUtils.equals(errorCode, "NEED_GEETEST_VERIFY")
                        && currentActivity != null
                        && !currentActivity.isFinishing()) {

                    // 创建一个Object对象，用作线程锁控制的外部处理入口
                    captchaLockMap.put(request, new Object());

                    // 极验的操作在主线程中执行
                    final Geetest geetest = new Geetest(currentActivity);

                    geetestList.put(request, geetest);

                    // A plain HashMap is enough here. The callbacks write it only while holding
                    // this request's lock, and this thread reads it only after reacquiring that
                    // lock on return from wait().
                    final Map<String, String> geetestOperateResult = new HashMap<>();

                    // 保存验证结果
                    geetestOperateResultMap.put(request, geetestOperateResult);

                    // 注入Api1的请求结果
                    geetest.setRegisterResultJson(createApi1Result(response));

                    // 注册回调
                    geetest.setCheckCallback(new CaptchaCheckCallback() {
                        @Override
                        public void onCaptchaCheckCancel() {
                            // A null lock means release() already ran for this request, so a late
                            // cancel does nothing.
                            if (captchaLockMap.get(request) == null) {
                                return;
                            }

                            synchronized (captchaLockMap.get(request)) {
                                // The isCancel marker makes the waiting thread throw
                                // CaptchaCheckException instead of resending the request.
                                geetestOperateResultMap.get(request).put(GEETEST_CANCEL_KEY, GEETEST_CANCEL_VALUE);

                                if (captchaLockMap.get(request) != null) {
                                    captchaLockMap.get(request).notify();
                                }
                            }
                        }

                        @Override
                        public void onCaptchaCheckError() {
                            if (captchaLockMap.get(request) == null) {
                                return;
                            }

                            // Error adds nothing to the result map, so the woken thread sees it
                            // empty and throws SecurityException.
                            synchronized (captchaLockMap.get(request)) {
                                if (captchaLockMap.get(request) != null) {
                                    captchaLockMap.get(request).notify();
                                }
                            }
                        }

                        @Override
                        public void onCaptchaOperateSuccess(Map<String, String> result) {

                            if (captchaLockMap.get(request) == null) {
                                return;
                            }

                            synchronized (captchaLockMap.get(request)) {
                                // 把极验的验证结果添加到操作的Map表中
                                geetestOperateResultMap.get(request).putAll(result);

                                if (captchaLockMap.get(request) != null) {
                                    captchaLockMap.get(request).notify();
                                }
                            }
                        }
                    });

                    // The start message is queued after the create and setup messages on the same
                    // handler, so it runs after them.
                    // Blocks this network thread until one of the callbacks notifies; the captcha
                    // must never be started from the main thread, or this would deadlock.
                    synchronized (captchaLockMap.get(request)) {
                        // excute() is called while this lock is held, so no callback can enter its
                        // synchronized block and notify before this thread is inside wait().
                        // wait() then releases the lock so that notify can happen.
                        geetest.excute();
                        captchaLockMap.get(request).wait();
                    }

                    // 释放掉极验和请求资源
                    release(request);

                    // An empty map means the error callback woke this thread.
                    if (geetestOperateResult.size() <= 0) {
                        throw new SecurityException("captcha operate result is error.");
                    } else if (TextUtils.equals(geetestOperateResult.get(GEETEST_CANCEL_KEY), GEETEST_CANCEL_VALUE)) {
                        // The catch below rethrows this exception unchanged.
                        throw new CaptchaCheckException(HTTP_CODE_CAPTCHA_CHECK_CANCEL,
                                "captcha dialog being canceled");
                    }

                    // 添加一份请求的副本
                    Request.Builder newRequestBuilder = request.newBuilder();

                    // Request.Builder.header rejects a null value, so a result missing any of
                    // these three keys throws here and ends in the catch as a SecurityException.
                    newRequestBuilder.header("vk-gt-challenge", geetestOperateResult.get("geetest_challenge"));
                    newRequestBuilder.header("vk-gt-seccode", geetestOperateResult.get("geetest_seccode"));
                    newRequestBuilder.header("vk-gt-validate", geetestOperateResult.get("geetest_validate"));

                    // 清空掉当前请求周期的验证信息
                    geetestOperateResultMap.get(request).clear();
                    geetestOperateResultMap.remove(request);

                    // 发送新的请求
                    return chain.proceed(newRequestBuilder.build());
                }
            } catch (Exception ex) {
                // 释放掉极验和请求资源
                release(request);

                // 重新抛出异常
                if (ex instanceof CaptchaCheckException) {
                    throw (CaptchaCheckException) ex;
                }
                // Any other failure ends up here, replaced by a SecurityException. This includes a
                // JSON parse error, an interrupted wait(), the SecurityException above, or an
                // IOException from the resent request.
                throw new SecurityException("captcha init result json is error.");
            }
        }
        return response;
    }
}
