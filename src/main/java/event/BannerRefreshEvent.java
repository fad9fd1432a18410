package event;

/**
 * Posted on the EventBus when the study centre's banner list has been reloaded from the server.
 */
public class BannerRefreshEvent {
}
