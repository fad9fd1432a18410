package event;

/**
 * A tagged EventBus message: subscribers act on the tags they know (for example
 * "energyCenterRefresh") and ignore the rest.
 */
public class EventMessage {

    private final String tag;
    private final Object data;

    public EventMessage(String tag) {
        this(tag, null);
    }

    public EventMessage(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }
}
