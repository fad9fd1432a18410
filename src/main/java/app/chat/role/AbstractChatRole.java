/*
 * Implements a chat participant that posts and removes messages through a bound ChatView. bind
 * stores the view and unBind clears it, and while no view is bound, say and delete do nothing.
 * Each message passed on is stamped with this role as its owner first. Roles are matched by name.
 */
package app.chat.role;

import android.text.TextUtils;

import com.cyvonex.app.chat.sdk.ChatView;
import com.cyvonex.app.chat.sdk.message.IMessage;
import com.cyvonex.app.chat.sdk.role.IRole;

public abstract class AbstractChatRole implements IRole {

    public String name = "";

    public String avatar = "";

    public ChatView chatView;


    public AbstractChatRole(String name) {
        this.name = name;
    }

    @Override
    public void bind(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void delete(IMessage message) {
        if (chatView == null) {
            return;
        }

        if (message == null) {
            return;
        }
        message.setOwner(this);
        chatView.delete(message);
    }


    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Two roles count as the same when their names are equal, and TextUtils.equals treats two null
     * names as equal too.
     */
    @Override
    public boolean isMe(IRole role) {
        if (role == null) {
            return false;
        }
        return TextUtils.equals(role.getName(), this.getName());
    }

    @Override
    public void say(IMessage message) {
        if (chatView == null) {
            return;
        }

        if (message == null) {
            return;
        }
        message.setOwner(this);
        chatView.say(message);
    }

    @Override
    public String setAvatar(String avatar) {
        return this.avatar = avatar;
    }

    @Override
    public void unBind() {
        this.chatView = null;
    }
}
