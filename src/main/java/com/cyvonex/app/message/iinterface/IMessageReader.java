/*
 * Deprecated callback for when messages are ready and for a message count.
 */
package com.cyvonex.app.message.iinterface;

@Deprecated
public interface IMessageReader {

    /**
     * 监听消息已准备完毕事件
     */
    void onMessagesPrepared();

    /**
     * 监听消息数量
     */
    void onGetMessageFiled(int count);
}
