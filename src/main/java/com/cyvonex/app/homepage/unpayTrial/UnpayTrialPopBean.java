/*
 * Holds the data for a pop-up: its message, plus the text and target address for the cancel and
 * confirm buttons. The class has only getters, so its fields are filled from outside. @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.support.annotation.Keep;

// 点击事件（弹层）
@Keep
public class UnpayTrialPopBean {
    // 弹层信息
    private String message;
    // 取消按钮文案
    private String cancelButton;
    // 取消按钮跳转地址
    private String cancelAction;
    // 确定按钮文案
    private String confirmButton;
    // 确定按钮跳转地址
    private String confirmAction;

    public String getMessage() {
        return message;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getCancelAction() {
        return cancelAction;
    }

    public String getConfirmButton() {
        return confirmButton;
    }

    public String getConfirmAction() {
        return confirmAction;
    }
}
