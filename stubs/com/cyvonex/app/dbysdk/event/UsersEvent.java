// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A user comes into the room (userId, role, name).
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class UsersEvent extends PlaybackEvent {
    public String userId;
    public int role;
    public String name;

    public UsersEvent(JSONObject json) {
        super(json);
        userId = json.optString("userId", null);
        role = json.optInt("role");
        name = json.optString("name", null);
    }
}
