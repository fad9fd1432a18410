/*
 * Carries the connectivity flag posted by NetWorkChangHyReceiver; code is public and set once in
 * the constructor.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;

/**
 * 网络状态通知：1 有网络，0 无网络
 */
public class NetWorkNotifyCode extends BaseJsMethodType {

    public int code;

    public NetWorkNotifyCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
