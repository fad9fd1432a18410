/*
 * Callbacks that report how a captcha check ended: canceled, failed, or succeeded with a result
 * map.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import java.util.Map;

public interface CaptchaCheckCallback {
    // 用户关闭了极验验证窗口
    void onCaptchaCheckCancel();
    // 极验验证过程发生了错误
    void onCaptchaCheckError();
    // 传递极验操作的返回值
    void onCaptchaOperateSuccess(Map<String, String> result);
}
