/*
 * Callbacks for a captcha check: success delivers string key/value parameters, with separate
 * failure and cancel notifications.
 */
package com.cyvonex.app.captcha.gt3;

import java.util.Map;

/**
 * 验证码校验回调接口
 * <p>
 * 由业务来实现
 */
public interface CaptchaCheckCallback {

    void onCaptchaOperateSuccess(Map<String, String> params);

    // 验证码请求失败回调
    void onCaptchaCheckError();

    // 验证码请求被取消回调
    void onCaptchaCheckCancel();
}
