/*
 * Contract for a chat message holding typed content, an owning role and a caller-defined tag.
 */
package com.cyvonex.app.chat.sdk.message;

import com.cyvonex.app.chat.sdk.role.IRole;

public interface IMessage<T> {

    void setContent(T content);

    T getContent();

    IRole getOwner();

    void setOwner(IRole role);

    void setTag(Object object);

    Object getTag();
}
