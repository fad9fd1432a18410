/*
 * Base view holder for the chat list; subclasses fill their views in bind with the item and its
 * adapter position.
 */
package com.cyvonex.aichat.zalrera.chatlist.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AiChatBaseHolder<T> extends RecyclerView.ViewHolder {


    public AiChatBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     */
    public abstract void bind(T data, int position);

}
