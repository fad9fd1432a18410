package event;

/**
 * Asks the pages listening for the tag (for example "refreshAiChatTab") to reload.
 */
public class RefreshEvent extends EventMessage {

    public RefreshEvent(String tag) {
        super(tag);
    }
}
