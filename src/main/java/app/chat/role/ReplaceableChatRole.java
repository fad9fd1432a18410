/*
 * Keeps at most one replaceable message on screen: sayPending shows the pending message and
 * remembers it, and the next say deletes it before posting.
 */
package app.chat.role;

import com.cyvonex.app.chat.sdk.message.IMessage;

/**
 * 角色 有状态角色： 缓存自身上一条消息,更新下一预显示的消息
 */
public class ReplaceableChatRole extends AbstractChatRole {
    public IMessage lastMessage;

    public IMessage pendingMessage;


    public ReplaceableChatRole(String name) {
        super(name);
    }


    public void setPendingMessage(IMessage nextMessage) {
        this.pendingMessage = nextMessage;
    }


    /**
     * Does nothing while an earlier pending message is still remembered. It calls the base say
     * because the override would delete the message it just stored.
     */
    public void sayPending() {
        if (lastMessage != null) {
            return;
        }
        lastMessage = pendingMessage;

        super.say(lastMessage);
    }

    @Override
    public void say(IMessage message) {
        IMessage lastMessage = this.lastMessage;
        if (lastMessage != null) {
            delete(lastMessage);
            this.lastMessage = null;
        }
        super.say(message);
    }
}
