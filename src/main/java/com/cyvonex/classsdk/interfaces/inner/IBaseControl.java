/*
 * Controller contract covering room entry, start and pause, foreground and background moves, view
 * and slide refresh, state reporting, chat text and releasing resources.
 */
package com.cyvonex.classsdk.interfaces.inner;

import android.support.annotation.Keep;

import com.cyvonex.classsdk.state.ControlState;

@Keep
public interface IBaseControl {
    void refresh();

    /**
     * 用来更新ppt
     */
    void refreshPPT();

    /**
     * 进入房间
     */
    void enterRoom();

    /**
     * @return 获取controller业务状态
     */
    ControlState getState();

    /**
     * 释放占用资源
     */
    void release();

    /**
     * 前台
     */
    void foreground();

    /**
     * 后台
     */
    void background();

    /**
     * controller开始
     */
    void start();

    /**
     * controller暂停
     */
    void pause();

    /**
     * Sends chat text as the given sender and reports an int result.
     */
    int sendText(String text, ChatSender sender);


}
