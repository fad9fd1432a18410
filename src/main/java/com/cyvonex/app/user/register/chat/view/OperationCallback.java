package com.cyvonex.app.user.register.chat.view;

/**
 * @description : 某项操作的回调接口
 */
public interface OperationCallback<T> {

    /**
     * 某项操作完成进行回调
     *
     * @param t
     */
    void onOperateComplete(T t);

}
