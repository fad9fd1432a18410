// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// Events are ordered by time; the parser makes each type's event (an unknown type: a plain event).
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class PlaybackEvent extends SessionEvent implements Comparable<PlaybackEvent> {

    public PlaybackEvent(JSONObject json) {
        super(json);
    }

    @Override
    public int compareTo(PlaybackEvent another) {
        return Long.compare(timestamp, another.timestamp);
    }

    public static class PlaybackEventParser {
        public PlaybackEvent parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            switch (json.optString("type")) {
                case "presentation":
                    return new TextEvent(json);
                case "page":
                    return new PageFlipEvent(json);
                case "clear":
                    return new ClearEvent(json);
                case "stroke":
                    return new StrokeEvent(json);
                case "chat":
                    return new ChatMessage2(json);
                case "status":
                    return new DataEvent(json);
                case "users":
                    return new UsersEvent(json);
                case "":
                    return null;
                default:
                    return new PlaybackEvent(json);
            }
        }
    }
}
