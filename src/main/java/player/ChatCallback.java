package player;

import app.video.EmptyVideoCallback;

/**
 * Player callback for chat voices and videos: every event is a no-op until overridden.
 */
public class ChatCallback extends EmptyVideoCallback {
}
