/*
 * Contract for a chat participant that binds to a ChatView, exposes its name and avatar, and adds
 * or deletes messages.
 */
package com.cyvonex.app.chat.sdk.role;

import com.cyvonex.app.chat.sdk.ChatView;
import com.cyvonex.app.chat.sdk.message.IMessage;

/**
 *
 * 对话角色的抽象接口
 *
 * **/
public interface IRole {

    void bind(ChatView chatView);
    void unBind();
    boolean isMe(IRole role);

    String getName();

    String getAvatar();

    /**
     * 往聊天详情中插入一条消息
     */
    void say(IMessage message);

    void delete(IMessage message);


    String setAvatar(String avatar);
}
