/*
 * A message with String content plus a flagged boolean that starts as false. Content stays null
 * when the no-argument constructor is used, until setContent is called. Owner and tag come from
 * BaseMessage.
 */
package message;

/**
 * 文本消息，继承自 BaseMessage 处理 String 消息
 */
public class TextMessage extends BaseMessage<String> {

    public String content;
    /**
     * Not part of IMessage; only code holding a TextMessage can read or set it.
     */
    public boolean flagged = false;

    public TextMessage() {
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public TextMessage(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

}
