/*
 * Drives the Geetest SDK's custom-flow captcha from any thread: the posting methods only send a
 * message to a Handler on the activity's main looper, and handleMessage does the SDK work. The
 * constructor queues the create step, so later calls to setRegisterResultJson, excute and dismiss
 * run after it, in posting order. The create step builds the SDK utils and config and installs a
 * GT3Listener. That listener forwards the dialog's result, failure or close to the
 * CaptchaCheckCallback given to setCheckCallback. A null activity leaves the handler null, which
 * turns every posting method into a no-op.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 极验处理的引擎，通过 Handler 绑定到主线程的 MessageQueue 中。
 * 主要的工作有 3 个：
 * <p> 1. 创建并初始化极验，启动极验 {@link #gt3Start()}；
 * <p> 2. 注册极验的回调 {@link GT3Listener}；
 * <p> 3. 执行极验的关闭工作 {@link #gt3Dismiss()}；
 */

public class Geetest {
    /**关闭时执行的极验操作*/
    private final static int MESSAGE_WHAT_CLOSE_GEETEST = 4;
    /**启动时执行的极验操作*/
    private final static int MESSAGE_WHAT_START_GEETEST = 1;
    /**启动时创建极验的操作*/
    private final static int MESSAGE_WHAT_CREATE_GEETEST = 8;
    /**结束时执行的操作*/
    private final static int MESSAGE_WHAT_FINISH_GEETEST = 2;
    /**设置 api1 的数据*/
    private final static int MESSAGE_WHAT_SETAPI1JSON = 16;
    /**关闭时执行的操作*/
    private final static int MESSAGE_WHAT_DIALOG_DISMISS = 32;
    /**UI 的配置数据*/
    private GT3ConfigBean gt3ConfigBean;
    /**极验执行时的回调*/
    private GT3Listener listener;
    /**极验 UI 的引擎*/
    private GT3GeetestUtils gt3GeetestUtilsBind;
    /**当前执行类所在的上下文类*/
    private WeakReference<Activity> mActivity;
    /**所有执行流程的处理的主要类*/
    private Handler mainHandler;
    /**当前关联的回调类*/
    private CaptchaCheckCallback callback;

    public Geetest(Activity activity) {
        // With a null activity nothing is set up; mainHandler stays null and the posting methods
        // return early.
        if (activity == null) {
            return;
        }

        // Held weakly. The create, start and dismiss steps each check that it is still present and
        // not finishing before touching the SDK.
        mActivity = new WeakReference<>(activity);

        // Messages on this looper run one at a time in the order posted. That ordering is what
        // keeps create ahead of set-json and start.
        mainHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_WHAT_START_GEETEST:
                        gt3Start();
                        break;
                    case MESSAGE_WHAT_DIALOG_DISMISS:
                        // Dismiss comes first, then release. After release() mainHandler is null,
                        // so later posting calls on this instance do nothing.
                        gt3Dismiss();
                        release();
                        break;
                    case MESSAGE_WHAT_SETAPI1JSON:
                        Object api1JSON = msg.obj;
                        gtSetApi1Json(api1JSON);
                        break;
                    case MESSAGE_WHAT_CREATE_GEETEST:
                        // If the activity is gone or finishing, nothing is created. The later
                        // set-json, start and dismiss steps then find a null utils object and skip
                        // their SDK calls.
                        if (mActivity == null || mActivity.get() == null || mActivity.get().isFinishing()) {
                            return;
                        }

                        // 创建极验的UI基础类
                        gt3GeetestUtilsBind = new GT3GeetestUtils((Context) mActivity.get());

                        // 配置bean文件
                        gt3ConfigBean = new GT3ConfigBean();

                        // 设置验证模式，1为bind, 2为unbind
                        gt3ConfigBean.setPattern(1);

                        // 设置点击灰色区域是否消失
                        gt3ConfigBean.setCanceledOnTouchOutside(false);

                        gt3ConfigBean.setReleaseLog(true);

                        // 设置点击过程回调
                        listener = new GT3Listener() {
                            /**
                             * 验证码加载完成
                             */
                            @Override
                            public void onReceiveCaptchaCode(int code) {
                            }

                            /**
                             * 验证结果
                             * @param result 验证结果
                             */
                            @Override
                            public void onDialogResult(String result) {
                                // 处理dialog的回调结果
                                super.onDialogResult(result);
                                // callback is read only when the SDK reports a result, so one set
                                // at any point before that is used. After release() it is null and
                                // the result is dropped.
                                if (callback != null) {
                                    Map<String, String> resultMap = new HashMap<>();
                                    try {
                                        // Each getString throws on a missing key and stops at the
                                        // first one. Keys read before it stay in the map, so on a
                                        // parse failure the callback gets between zero and two
                                        // entries.
                                        JSONObject resultObj = new JSONObject(result);
                                        resultMap.put("geetest_challenge",
                                                resultObj.getString("geetest_challenge"));
                                        resultMap.put("geetest_validate",
                                                resultObj.getString("geetest_validate"));
                                        resultMap.put("geetest_seccode",
                                                resultObj.getString("geetest_seccode"));
                                    } catch (Exception jsonException) {
                                        // 解析失败时忽略，传递已解析的结果
                                    }

                                    callback.onCaptchaOperateSuccess(resultMap);
                                }
                            }

                            /**
                             * dialog是否准备就绪可以弹出.
                             *
                             * <p> 如果不需要额外处理可以直接传递 gt3GeetestUtilsBind.getGeetest().
                             *
                             * <p> 如果处理异步任务可以在异步处理完后回调时，将结果传递进去给sdk.
                             *
                             * <p> 【即：准备并验证成功后，将参数传递给sdk】
                             */
                            @Override
                            public void onButtonClick() {
                                // 准备
                                gt3GeetestUtilsBind.getGeetest();
                            }

                            /**
                             * 统计信息，参考动态配置开关status
                             *
                             * @param result 为json格式
                             */
                            @Override
                            public void onStatistics(String result) {
                            }

                            /**
                             * 验证过程错误
                             *
                             * @param errorBean 把整个error对象都返回出去了，其中有error_code和error_desc等信息
                             */
                            @Override
                            public void onFailed(GT3ErrorBean errorBean) {
                                // A failure passes no data on; the interceptor sees an empty
                                // result map.
                                if (callback != null) {
                                    callback.onCaptchaCheckError();
                                }
                            }

                            /**
                             * 自定义api2回调触发（二次验证）
                             */
                            @Override
                            public void onSuccess(String result) {
                            }

                            /**
                             * 关闭验证码
                             */
                            @Override
                            public void onClosed(int num) {
                                // Any close is reported as a cancel, whatever num is.
                                if (callback != null) {
                                    callback.onCaptchaCheckCancel();
                                }
                            }
                        };
                        gt3ConfigBean.setListener(listener);
                        // 将配置信息设置给sdk
                        gt3GeetestUtilsBind.init(gt3ConfigBean);
                }
            }
        };

        // The create step is queued first, so it runs before any message this instance posts
        // later.
        mainHandler.obtainMessage(MESSAGE_WHAT_CREATE_GEETEST).sendToTarget();
    }

    /**
     * 启动极验的验证流程
     */
    private void gt3Start() {
        // Starts the custom flow only if the create step produced the utils and the activity is
        // still usable.
        if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()
                && gt3GeetestUtilsBind != null) {

            gt3GeetestUtilsBind.startCustomFlow();
        }
    }

    /**
     * 关闭时对应的 dismiss 方法
     */
    private void gt3Dismiss() {
        if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()
                && gt3GeetestUtilsBind != null) {

            gt3GeetestUtilsBind.dismissGeetestDialog();
        }
    }

    /**
     * 把 api1 的结果设置给极验的配置
     *
     * @param api1JSON api1 的结果
     */
    private void gtSetApi1Json(Object api1JSON) {
        // gt3ConfigBean is set alongside gt3GeetestUtilsBind in the create step, so this check
        // also guards the config access below.
        if (gt3GeetestUtilsBind == null) {
            return;
        }

        // msg.obj arrives as Object and is cast back to the JSONObject posted by
        // setRegisterResultJson.
        gt3ConfigBean.setApi1Json(api1JSON == null ? null : (JSONObject) api1JSON);
    }

    /**
     * 外部调用启动极验的入口
     */
    public void excute() {
        // Returns early if the activity was null or release() has already run.
        if (mainHandler == null) {
            return;
        }

        mainHandler.obtainMessage(MESSAGE_WHAT_START_GEETEST).sendToTarget();
    }

    /**
     * 发送结束消息
     */
    @SuppressWarnings("unused")
    public void finishTest() {
        if (mainHandler == null) {
            return;
        }

        mainHandler.obtainMessage(MESSAGE_WHAT_FINISH_GEETEST).sendToTarget();
    }

    /**
     * 发送关闭消息
     */
    @SuppressWarnings("unused")
    public void closeTest() {
        if (mainHandler == null) {
            return;
        }

        mainHandler.obtainMessage(MESSAGE_WHAT_CLOSE_GEETEST).sendToTarget();
    }

    /**
     * 释放掉本节点的资源
     */
    @SuppressWarnings("unused")
    public void release() {
        // Clearing mainHandler makes every posting method return early from now on. Messages
        // already queued are still delivered by the old handler.
        mActivity = null;
        mainHandler = null;

        // With callback null, SDK events after this point are no longer forwarded.
        callback = null;

        if (gt3GeetestUtilsBind != null) {
            gt3GeetestUtilsBind.destory();
        }
    }

    /**
     * 配置极验的注册结果
     *
     * @param api1JSON api1 的结果
     */
    public void setRegisterResultJson(JSONObject api1JSON) {
        if (mainHandler == null) {
            return;
        }

        // The JSON travels as msg.obj and is applied on the main thread, after the create step has
        // run.
        mainHandler.obtainMessage(MESSAGE_WHAT_SETAPI1JSON, api1JSON).sendToTarget();
    }

    /**
     * 关闭极验的 Dialog 并释放资源
     */
    public void dismiss() {
        if (mainHandler == null) {
            return;
        }
        // On the main thread this closes the dialog and then calls release().
        mainHandler.obtainMessage(MESSAGE_WHAT_DIALOG_DISMISS).sendToTarget();
    }

    public void setCheckCallback(CaptchaCheckCallback callback) {
        // Not posted to the handler. The listener reads this field whenever an SDK event arrives.
        this.callback = callback;
    }
}
