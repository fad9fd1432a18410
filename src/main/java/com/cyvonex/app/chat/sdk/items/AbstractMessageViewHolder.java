/*
 * Base RecyclerView holder for chat rows, generic over the message type it binds; subclasses
 * define binding alone or with a same-sender flag.
 */
package com.cyvonex.app.chat.sdk.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.chat.sdk.message.IMessage;

public abstract class AbstractMessageViewHolder<T extends IMessage> extends RecyclerView.ViewHolder {
    public AbstractMessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * ChatListAdapter calls only the same-owner variant below.
     */
    public abstract void bindMessage(T IMessage);

    /**
     * @param isSameOwner 与上一条消息的发送者是否相同
     */
    public abstract void bindMessageWithSameOwner(T IMessage, boolean isSameOwner);

}
