/*
 * A concrete role with only the base behavior of AbstractChatRole and no state of its own.
 */
package app.chat.role;

/**
 * 角色 普通角色
 */
public class PlainChatRole extends AbstractChatRole {

    public PlainChatRole(String name) {
        super(name);
    }
}
