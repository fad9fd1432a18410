/*
 * Lets a host register one callback that receives the view's result.
 */
package com.cyvonex.app.user.register.chat.view;

public interface IOperateView<T> {

    /**
     * 设置操作回调接口
     * @param callback
     */
    void setOperateCallback(OperationCallback<T> callback);
}
