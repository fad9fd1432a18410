// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A chat message: who sent it (sender, role: 1 teacher, 2 student, 3 admin, 4 assistant) and its content.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class ChatMessage2 extends PlaybackEvent {
    public String sender;
    public int role;
    public String content;

    public ChatMessage2(JSONObject json) {
        super(json);
        sender = json.optString("sender", null);
        role = json.optInt("role");
        content = json.optString("content", null);
    }
}
