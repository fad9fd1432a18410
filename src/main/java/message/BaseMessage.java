/*
 * Abstract base for chat messages that holds the two fields every message shares: the IRole that
 * owns it and an arbitrary tag object. Subclasses choose the content type T and provide its getter
 * and setter.
 */
package message;

import com.cyvonex.app.chat.sdk.message.IMessage;
import com.cyvonex.app.chat.sdk.role.IRole;

/**
 * 最基础的消息体，自己的消息内容封装
 */
public abstract class BaseMessage<T> implements IMessage<T> {
    public IRole owner;
    /**
     * Stored and returned as given; this class never reads it.
     */
    public Object tag;

    @Override
    public IRole getOwner() {
        return this.owner;
    }

    @Override
    public void setOwner(IRole role) {
        this.owner = role;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

}
