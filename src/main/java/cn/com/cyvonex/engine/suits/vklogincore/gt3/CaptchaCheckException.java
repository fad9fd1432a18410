/*
 * Unchecked exception the captcha interceptor throws when the user cancels the check.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

public class CaptchaCheckException extends RuntimeException {
    public CaptchaCheckException(int captchaCheckCancel, String captchaDialogBeingCanceled) {

    }
}
