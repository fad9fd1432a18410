// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// The presentation shown changes: type 0 with text is a named presentation; action 0 with data starts a dynamic
// courseware (data: its address), other actions show the slide's pictures.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class TextEvent extends SlideEvent {
    public int type;
    public String text;
    public int action;
    public String data;

    public TextEvent(JSONObject json) {
        super(json);
        type = json.optInt("kind");
        text = json.optString("text", null);
        action = json.optInt("action", 1);
        data = json.optString("data", null);
    }
}
