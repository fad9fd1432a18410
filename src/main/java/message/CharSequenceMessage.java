/*
 * A message whose content can be any CharSequence, so styled text is passed along without being
 * converted to a String. Owner and tag come from BaseMessage.
 */
package message;

public class CharSequenceMessage extends BaseMessage<CharSequence> {
    public CharSequence content;

    /**
     * Leaves content null until setContent is called.
     */
    public CharSequenceMessage() {
    }

    public CharSequenceMessage(CharSequence content) {
        this.content = content;
    }

    @Override
    public CharSequence getContent() {
        return this.content;
    }

    @Override
    public void setContent(CharSequence content) {
        this.content = content;
    }

}
